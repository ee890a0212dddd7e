/*
 * Holds a Lifecycle together with an observer list; the constructor rejects a null lifecycle
 * through Checks and starts the list empty.
 */
package result;

import androidx.lifecycle.Lifecycle;

import checks.Checks;

import java.util.ArrayList;

public final class LifecycleObserverList {
    public final Lifecycle lifecycle;
    public final ArrayList observers;

    public LifecycleObserverList(Lifecycle lifecycle) {
        Checks.checkNotNullParameter(lifecycle, "lifecycle");
        this.lifecycle = lifecycle;
        this.observers = new ArrayList();
    }
}

package result;

import androidx.lifecycle.t_2;

import checks.Checks;

import java.util.ArrayList;

/**
 * Holds a lifecycle and its observers. A null lifecycle is rejected, and the list starts empty.
 */
public final class LifecycleObserverList {
    public final t_2 lifecycle;
    public final ArrayList observers;

    public LifecycleObserverList(t_2 lifecycle) {
        Checks.checkNotNullParameter(lifecycle, "lifecycle");
        this.lifecycle = lifecycle;
        this.observers = new ArrayList();
    }
}

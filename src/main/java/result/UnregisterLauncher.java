/*
 * Holds a registry and a key; launch() unregisters that key, which is the same step
 * ResultLifecycleObserver takes on ON_DESTROY.
 */
package result;

import support.ActivityResultContract;

import registry.ActivityResultRegistry;

public final class UnregisterLauncher extends ActivityResultContract {
    public final ActivityResultRegistry registry;
    public final String key;

    public UnregisterLauncher(ActivityResultRegistry activityResultRegistry, String str, ActivityResultContract activityResultContract) {
        super(0);
        this.registry = activityResultRegistry;
        this.key = str;
    }

    public final void launch() {
        this.registry.unregister(this.key);
    }
}

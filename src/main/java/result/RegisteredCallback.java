/*
 * Pairs a result callback with the contract whose parseResult turns raw results into its input;
 * ResultLifecycleObserver stores one per key in the registry's keyToCallback.
 */
package result;

import support.ActivityResultContract;

public final class RegisteredCallback {
    public final ResultCallback callback;
    public final ActivityResultContract contract;

    public RegisteredCallback(ActivityResultContract contract, ResultCallback resultCallback) {
        this.callback = resultCallback;
        this.contract = contract;
    }
}

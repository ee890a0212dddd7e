/*
 * Ties a registry key's callback to a lifecycle. On ON_START it puts the callback into
 * keyToCallback and delivers any result stored under the key, on ON_STOP it removes the callback,
 * and on ON_DESTROY it unregisters the key entirely. Other lifecycle events are ignored.
 */
package result;

import support.ActivityResultContract;

import registry.ActivityResultRegistry;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResultLifecycleObserver implements LifecycleEventObserver {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ResultCallback callback;
    public final ActivityResultContract contract;

    public ResultLifecycleObserver(ActivityResultRegistry registry, String str, ResultCallback callback, ActivityResultContract contract) {
        this.registry = registry;
        this.key = str;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_START == event) {
            Map keyToCallback = this.registry.keyToCallback;
            String str = this.key;
            ResultCallback callback = this.callback;
            ActivityResultContract contract = this.contract;
            // put replaces any earlier entry for this key.
            keyToCallback.put(str, new RegisteredCallback(contract, callback));
            LinkedHashMap pendingResults = this.registry.pendingResults;
            // pendingResults already holds parsed values. Each value is removed before the
            // callback runs, so it is delivered at most once.
            if (pendingResults.containsKey(str)) {
                Object o = pendingResults.get(str);
                pendingResults.remove(str);
                callback.onResult(o);
            }
            Bundle savedState = this.registry.savedState;
            // The saved Bundle may instead hold a raw ActivityResult, which still has to go
            // through contract.parseResult; a pending result and a saved result can both be
            // delivered in the same ON_START.
            ActivityResult readSavedResult = (ActivityResult) ActivityResultContract.readSavedResult(savedState, str);
            if (readSavedResult != null) {
                savedState.remove(str);
                callback.onResult(contract.parseResult(readSavedResult.data, readSavedResult.resultCode));
                return;
            }
            return;
        }
        // ON_STOP removes only the callback; the key stays registered until ON_DESTROY.
        if (Lifecycle.Event.ON_STOP == event) {
            this.registry.keyToCallback.remove(this.key);
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            this.registry.unregister(this.key);
        }
    }
}

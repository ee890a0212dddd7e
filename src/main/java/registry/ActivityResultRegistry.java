/*
 * Ties string keys to request codes, callbacks and lifecycle observers for one activity. register
 * gives a key a code the first time it is seen and attaches a ResultLifecycleObserver to the
 * owner's lifecycle. dispatch starts the contract's Intent, or requests permissions under the same
 * code. dispatchResult maps a returned code back to its key and either calls the callback at once
 * or parks the raw result in savedState. unregister drops the key from every map and detaches its
 * observers.
 */
package registry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import contracts.ResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import result.ActivityResult;
import result.ActivityResultLauncher;
import result.LifecycleObserverList;
import result.RegisteredCallback;
import result.ResultCallback;
import result.ResultLifecycleObserver;

import support.ActivityResultContract;

/**
 * Keeps each key's request code and callback, starts launches and routes their results back.
 */
public final class ActivityResultRegistry {
    public final Activity activity;
    /**
     * Insertion-ordered; codes start at 1 and are never reused, even after unregister.
     */
    public final LinkedHashMap<String, Integer> keyToRequestCode = new LinkedHashMap<>();
    // 已启动、等待结果的键
    public final ArrayList<String> pendingKeys = new ArrayList<>();
    /**
     * Read by dispatchResult to find the callback and contract for a key; unregister removes the
     * key's entry.
     */
    public final Map<String, RegisteredCallback> keyToCallback = new HashMap<>();
    public final LinkedHashMap pendingResults = new LinkedHashMap();
    /**
     * One list per key that gathers the observers from every register call with that key, so that
     * unregister can detach them all.
     */
    public final Map<String, LifecycleObserverList> keyToObservers = new HashMap<>();
    // 没有回调时到达的结果，以 ActivityResult 保存
    public final Bundle savedState = new Bundle();
    // Codes follow registration order, so a recreated activity gets the same code for each key.
    public int nextRequestCode = 1;

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public final ActivityResultLauncher register(String key, LifecycleOwner owner, ActivityResultContract contract, ResultCallback callback) {
        if (!this.keyToRequestCode.containsKey(key)) {
            // The first new key gets 1 and the second gets 2; registering a key again keeps its
            // existing code.
            this.keyToRequestCode.put(key, this.nextRequestCode++);
        }
        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleObserverList observerList = this.keyToObservers.get(key);
        if (observerList == null) {
            // The list keeps the lifecycle from the key's first registration; unregister removes
            // observers from that lifecycle.
            observerList = new LifecycleObserverList(lifecycle);
            this.keyToObservers.put(key, observerList);
        }
        ResultLifecycleObserver observer = new ResultLifecycleObserver(this, key, callback, contract);
        // A new observer is added on every call, so registering the same key twice leaves two
        // observers until unregister.
        lifecycle.addObserver(observer);
        observerList.observers.add(observer);
        return new ActivityResultLauncher(this, key, contract);
    }

    public final void dispatch(int requestCode, ActivityResultContract contract, Object input) {
        Intent intent = contract.createIntent(this.activity, input);
        // The choice rests only on the action string, so any contract whose Intent carries this
        // action goes to requestPermissions.
        if (ResultContract.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            this.activity.requestPermissions(intent.getStringArrayExtra(ResultContract.EXTRA_PERMISSIONS), requestCode);
        } else {
            this.activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Routes a returned result to its key; false when no key has this request code. */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = null;
        // Scans every key. Codes are distinct because each new key takes nextRequestCode and
        // increments it, so at most one key matches.
        for (Map.Entry<String, Integer> entry : this.keyToRequestCode.entrySet()) {
            if (entry.getValue() == requestCode) {
                key = entry.getKey();
            }
        }
        if (key == null) {
            return false;
        }
        RegisteredCallback registered = this.keyToCallback.get(key);
        // Removal both tests and consumes the launched mark, so only the first result for a launch
        // counts as launched.
        boolean launched = this.pendingKeys.remove(key);
        if (registered != null && launched) {
            // The contract turns the raw code and Intent into the callback's value; for example,
            // ResultContract kind 2 with a granted permission yields Boolean true.
            registered.callback.onResult(registered.contract.parseResult(data, resultCode));
        } else {
            // Kept until the next ON_START attaches the callback.
            this.savedState.putParcelable(key, new ActivityResult(data, resultCode));
        }
        // True even when the result is only parked, so BaseActivity does not pass it to the
        // platform.
        return true;
    }

    public final void unregister(String key) {
        // A later register of the same key gets a new, higher code; for example, a key that had 1
        // gets 3 if 2 was already taken.
        this.keyToRequestCode.remove(key);
        this.keyToCallback.remove(key);
        this.pendingResults.remove(key);
        this.savedState.remove(key);
        LifecycleObserverList observerList = this.keyToObservers.remove(key);
        if (observerList != null) {
            for (Object observer : observerList.observers) {
                // The observer list is raw-typed, hence the cast; each observer is removed from
                // the lifecycle it was added to.
                observerList.lifecycle.removeObserver((ResultLifecycleObserver) observer);
            }
            observerList.observers.clear();
        }
    }
}

/*
 * Bridges the platform Activity callbacks to a LifecycleRegistry and to an ActivityResultRegistry.
 * Each callback is forwarded as the matching Lifecycle event: on the way up after super, and on
 * the way down before super, so observers see a state only while the activity is really in it.
 * Launch results and permission answers both come back through the registry's dispatchResult,
 * matched by request code. The registry's parked results and launched keys are written to the
 * instance state and put back in onCreate before ON_CREATE is sent.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import contracts.ResultContract;

import java.util.ArrayList;

import registry.ActivityResultRegistry;

import result.ActivityResultLauncher;
import result.ResultCallback;

import support.ActivityResultContract;

/**
 * An Activity with a lifecycle and its own activity-result registry.
 */
public abstract class BaseActivity extends Activity implements LifecycleOwner {
    private static final String KEY_SAVED_STATE = "app.BaseActivity.savedState";
    private static final String KEY_LAUNCHED = "app.BaseActivity.launchedKeys";

    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public final ActivityResultRegistry resultRegistry = new ActivityResultRegistry(this);
    /**
     * Not written to the instance state, so every new instance counts from 0 again.
     */
    private int nextKey = 0;

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    // 每次调用注册一个新键
    public final ActivityResultLauncher registerForResult(ActivityResultContract contract, ResultCallback callback) {
        // The first call gets "activity_rq#0" and the second "activity_rq#1". Registering in the
        // same order after recreation reproduces the same keys, and so the same request codes.
        return this.resultRegistry.register("activity_rq#" + this.nextKey++, this, contract, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on a first start; only a recreated activity has registry state to restore.
        if (savedInstanceState != null) {
            Bundle saved = savedInstanceState.getBundle(KEY_SAVED_STATE);
            if (saved != null) {
                this.resultRegistry.savedState.putAll(saved);
            }
            ArrayList<String> launched = savedInstanceState.getStringArrayList(KEY_LAUNCHED);
            if (launched != null) {
                this.resultRegistry.pendingKeys.addAll(launched);
            }
        }
        // Sent after the restore so that anything reacting to ON_CREATE already sees the restored
        // results and launched keys.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy are sent before super, so observers run while the activity is
        // still in the earlier state.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both registry collections are stored as they are; pendingKeys is an ArrayList of String,
        // which is the form putStringArrayList takes.
        outState.putBundle(KEY_SAVED_STATE, this.resultRegistry.savedState);
        outState.putStringArrayList(KEY_LAUNCHED, this.resultRegistry.pendingKeys);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Falls back to the platform only when no registered key owns this request code.
        if (!this.resultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission answer is packed into the extras that ResultContract kind 2 reads and is
        // always reported as RESULT_OK. The boolean return is ignored, so codes with no key are
        // not passed on.
        Intent data = new Intent().putExtra(ResultContract.EXTRA_PERMISSIONS, permissions).putExtra(ResultContract.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        this.resultRegistry.dispatchResult(requestCode, RESULT_OK, data);
    }
}

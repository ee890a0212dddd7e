/*
 * Base contract whose kind field lets subclasses such as ResultContract switch behaviour, falling
 * back to these methods for kinds they don't handle. readSavedResult reads back an ActivityResult
 * that ActivityResultRegistry has parked in its savedState Bundle.
 */
package support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import result.ActivityResult;

/**
 * Turns an input into the Intent to start, and the returned code and Intent into a result. The
 * base form starts the Intent it is given and returns the raw ActivityResult.
 */
public class ActivityResultContract {
    public final int kind;

    public ActivityResultContract(int kind) {
        this.kind = kind;
    }

    public Intent createIntent(Context context, Object input) {
        // Throws ClassCastException when the input is not an Intent.
        return (Intent) input;
    }

    public Object parseResult(Intent intent, int resultCode) {
        return new ActivityResult(intent, resultCode);
    }

    /** The ActivityResult kept under key, or null. */
    public static ActivityResult readSavedResult(Bundle bundle, String key) {
        // Sets the class loader so that the Bundle can rebuild ActivityResult after it has been
        // restored from a parcel.
        bundle.setClassLoader(ActivityResult.class.getClassLoader());
        return (ActivityResult) bundle.getParcelable(key);
    }
}

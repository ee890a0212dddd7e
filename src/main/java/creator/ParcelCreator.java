/*
 * Parcelable.Creator selected by kind. Kind 7 rebuilds an ActivityResult from an int result code,
 * then a presence flag and an optional Intent. Every other kind rebuilds an IntentSenderRequest
 * from two parcelables followed by two ints. Reads must follow the write order exactly, or every
 * later field shifts.
 */
package creator;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import result.ActivityResult;
import result.IntentSenderRequest;

/**
 * kind 7 creates ActivityResult, kind 8 IntentSenderRequest, each read in its writeToParcel order.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 7:
                {
                    int resultCode = parcel.readInt();
                    // 标志为1时后面跟着Intent
                    Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
                    return new ActivityResult(data, resultCode);
                }
            default:
                {
                    // The same class loader serves both parcelables that follow.
                    ClassLoader loader = getClass().getClassLoader();
                    IntentSender sender = parcel.readParcelable(loader);
                    Intent fillInIntent = parcel.readParcelable(loader);
                    // Java evaluates arguments left to right, so the first int read becomes the
                    // third constructor argument and the second int read becomes the fourth.
                    return new IntentSenderRequest(sender, fillInIntent, parcel.readInt(), parcel.readInt());
                }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a typed array of the requested size, with elements left null.
        switch (this.kind) {
            case 7:
                return new ActivityResult[size];
            default:
                return new IntentSenderRequest[size];
        }
    }
}

/*
 * Tests MainActivity's own activity-result layer: resultRegistry and imageChooserLauncher, the
 * parcelables ActivityResult and IntentSenderRequest, and ParcelImpl's field markers. Before each
 * test, WebState.filePathCallback is preset to collect answers, so a picker result delivered to
 * the activity lands in answers. launchPicker launches through the launcher and returns the intent
 * Robolectric recorded, which receiveResult uses to route a result back to that request.
 */
package result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.ValueCallback;

import app.webview.WebState;

import com.garrarel.web.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import parcel.ParcelImpl;

@RunWith(RobolectricTestRunner.class)
public class ResultLayerTest {
    private final List<Uri[]> answers = new ArrayList<>();
    private final Uri picked = Uri.parse("content://files/picked.png");
    private ActivityController<MainActivity> controller;

    @Before
    public void startWithWaitingFileRequest() {
        WebState.webViews.clear();
        // The callback is set before the activity exists, standing for a page that is already
        // waiting for a file.
        WebState.filePathCallback = (ValueCallback<Uri[]>) answers::add;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private Intent launchPicker() {
        controller.get().imageChooserLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT));
        return shadowOf(controller.get()).getNextStartedActivityForResult().intent;
    }

    @Test
    public void resultWhileStoppedIsDeliveredOnceAtNextStart() {
        Intent request = launchPicker();
        controller.pause().stop();
        // The activity is stopped, so the result is held and not delivered yet.
        shadowOf(controller.get()).receiveResult(request, -1, new Intent().setData(picked));
        assertTrue(answers.isEmpty());
        controller.start();
        // It is delivered at the next start; a further stop and start must not deliver it again,
        // so exactly one answer remains.
        controller.stop().start();
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);
    }

    @Test
    public void resultAfterRecreationIsDelivered() {
        Intent request = launchPicker();
        // A request made by the old instance is still answered after recreation.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(request, -1, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);
    }

    @Test
    public void launchAfterUnregisterThrowsAndLeavesNoLaunchedKey() {
        MainActivity activity = controller.get();
        activity.resultRegistry.unregister(activity.imageChooserLauncher.key);
        // Once the key is unregistered, launch throws IllegalStateException. The empty pendingKeys
        // shows that a failed launch leaves no record behind.
        assertThrows(IllegalStateException.class, () -> activity.imageChooserLauncher.launch(new Intent()));
        assertTrue(activity.resultRegistry.pendingKeys.isEmpty());
    }

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to 0 makes the creator read from the start of what was just written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void parcelablesComeBackEqual() {
        Intent data = new Intent("pick").setData(picked).putExtra("n", 7);
        ActivityResult withData = roundTrip(new ActivityResult(data, -1), ActivityResult.CREATOR);
        assertEquals(-1, withData.resultCode);
        // Intent does not override equals, so filterEquals (action, data, type, categories,
        // component) is used; it ignores extras, which are checked separately.
        assertTrue(data.filterEquals(withData.data));
        assertEquals(7, withData.data.getIntExtra("n", 0));
        ActivityResult withoutData = roundTrip(new ActivityResult(null, 0), ActivityResult.CREATOR);
        assertEquals(0, withoutData.resultCode);
        // Absent data must come back as null, not as an empty Intent.
        assertNull(withoutData.data);

        IntentSender sender = new IntentSender(new Binder());
        IntentSenderRequest request = roundTrip(new IntentSenderRequest(sender, data, 3, 1), IntentSenderRequest.CREATOR);
        // IntentSender equality compares the underlying binder, so the same sender must survive
        // the round trip.
        assertEquals(sender, request.intentSender);
        assertTrue(data.filterEquals(request.fillInIntent));
        assertEquals(3, request.flagsMask);
        assertEquals(1, request.flagsValues);
    }

    @Test
    public void parcelImplFindsWrittenFieldsOnly() {
        Parcel parcel = Parcel.obtain();
        ParcelImpl writer = new ParcelImpl(parcel);
        // Each value is preceded by a field marker, which lets a reader seek to it by id.
        writer.startField(1);
        parcel.writeInt(11);
        writer.startField(3);
        parcel.writeInt(33);
        parcel.setDataPosition(0);
        ParcelImpl reader = new ParcelImpl(parcel);
        assertTrue(reader.seekToField(1));
        assertEquals(11, parcel.readInt());
        assertTrue(reader.seekToField(3));
        assertEquals(33, parcel.readInt());
        parcel.setDataPosition(0);
        // Field 2 was never written, so seeking to it reports false.
        assertFalse(new ParcelImpl(parcel).seekToField(2));
    }
}

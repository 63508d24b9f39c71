/*
 * Base for the editor's Robolectric tests: it starts TwoFrame from the launcher intent, reaches
 * into its view tree by position, plays finger gestures and other apps' results, and writes test
 * pictures. Static editor state is reset before each test because it outlives any activity
 * instance. Most helpers end with settle, so posted and delayed work has run before the next
 * assertion.
 */
package com.evmevex.duallovelyringphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** Starts TwoFrame as the launcher does and plays the person and the other apps around it. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestSupport {
    /**
     * Positions of the toolbar's eight buttons in its inner row, in display order.
     */
    static final int GALLERY = 0, CAMERA = 1, FRAME = 2, EDIT = 3, STICKER = 4, PHOTO = 5, TEXT = 6, SAVE = 7;

    ActivityController<TwoFrame> controller;
    TwoFrame activity;

    @Before
    public void resetStatics() {
        // These statics survive from one test to the next in the same process, so a selection left
        // by one test would steer the next.
        TwoFrame.selectedFrameIndex = 0;
        TwoFrame.selectedSticker = null;
        ImagePaths.savedPath = null;
    }

    TwoFrame launch(Integer numberFrame) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evmevex.duallovelyringphotoframe");
        // The extra is added only when given, so null tests the plain launcher start.
        if (numberFrame != null) {
            intent.putExtra("number_frame", numberFrame);
        }
        // setup runs create, start, resume and makes the window visible, so the views are laid out
        // when it returns.
        controller = Robolectric.buildActivity(TwoFrame.class, intent).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    static void settle() {
        // Advances the paused main looper by 50 ms, running everything posted for that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    void clickToolbar(int button) {
        ((ViewGroup) activity.toolbarScroll.getChildAt(0)).getChildAt(button).performClick();
        settle();
    }

    /** The n-th item view of a HorizontalListView. */
    static View item(View list, int n) {
        // A HorizontalListView's child 0 is its row, whose children are the item views in adapter
        // order.
        return ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(n);
    }

    FrameLayout canvas() {
        return activity.findViewById(R.id.layout_view);
    }

    ViewGroup stickerLayer() {
        // Child 1 of the canvas holds the sticker views.
        return (ViewGroup) canvas().getChildAt(1);
    }

    ViewCustom slot(int index) {
        return activity.findViewById(index == 0 ? R.id.bk1 : R.id.bk2);
    }

    /** A finger down, moved to each further point, and up, on the editor's square canvas. */
    void touch(float... xy) {
        View target = canvas();
        long t = SystemClock.uptimeMillis();
        // Every event shares one timestamp and goes to the canvas, which passes it on by normal
        // dispatch; e.g. touch(160, 160, 130, 160) sends a down at (160, 160), a move to (130,
        // 160) and an up at (130, 160). At least one pair is required.
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int last = xy.length - 2;
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        settle();
    }

    static File writePicture(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static File writeNoPicture() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        // Text bytes that no image decoder accepts, for the unreadable-picture path.
        Files.write(file.toPath(), "no picture".getBytes());
        return file;
    }

    /** Answers the request that the activity started last, as the other app would. */
    static void answer(Activity from, int expectedRequest, int resultCode, Intent data) {
        // Takes a pending started-for-result request, fails unless its code is the expected one,
        // and hands the result to the activity's onActivityResult.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expectedRequest, request.requestCode);
        shadowOf(from).receiveResult(request.intent, resultCode, data);
        settle();
    }

    /** Picks a picture with the gallery button (request 1) or the photo button (request 3). */
    void pickPicture(int button, File picture) {
        clickToolbar(button);
        // The result carries the picture's file URI as its data, as a picker app would return it.
        answer(activity, button == GALLERY ? 1 : 3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    static Bitmap draw(View view) {
        // The view must already be laid out, since a 0 width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

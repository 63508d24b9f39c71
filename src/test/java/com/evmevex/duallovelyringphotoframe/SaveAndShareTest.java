/*
 * Covers saving the canvas to a JPEG, the progress dialog, the interstitial ad shown on the way to
 * the share screen, Share_Activity's buttons and what the editor does with their results, and the
 * ad's end when the editor is destroyed. The save task's background work is held in a paused
 * executor, so a test sees the dialog in its in-progress state before letting the task finish.
 */
package com.evmevex.duallovelyringphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class SaveAndShareTest extends EditorTestSupport {
    /**
     * Collects AsyncTask background work until runAll is called.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    private InterstitialAd ad() throws Exception {
        // The field is private, so it is read by reflection.
        Field field = TwoFrame.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    /** Clicks a save control and lets the save task run to its end. */
    private Dialog save(View control) {
        // Routes the save task's background step to the paused executor, so the click alone only
        // shows the dialog.
        ShadowPausedAsyncTask.overrideExecutor(background);
        control.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // lin1 shows while the task runs; once it ends, lin1 is gone and lin2 shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin1).getVisibility());
        background.runAll();
        // runAll does the background part; settle then runs the result step posted to the main
        // looper.
        settle();
        return dialog;
    }

    /** The dialog's button: Share_Activity must be started for request 2000. */
    private Share_Activity openShare() {
        activity.dialogSaveButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 2000 is the request code whose answers the editor's result handling acts on.
        assertEquals(2000, started.requestCode);
        assertEquals(Share_Activity.class.getName(), started.intent.getComponent().getClassName());
        // Builds the share screen from the very intent the editor started, as the system would.
        return Robolectric.buildActivity(Share_Activity.class, started.intent).setup().get();
    }

    @Test
    public void saveControlsWriteCanvasJpegScanItAndFinishDialog() throws Exception {
        launch(null);
        pickPicture(GALLERY, writePicture(100, 100, Color.RED));
        // Both the toolbar's save button and the saveframe control must start the same save.
        for (View control : new View[]{((ViewGroup) activity.toolbarScroll.getChildAt(0)).getChildAt(SAVE),
                activity.findViewById(R.id.saveframe)}) {
            // Cleared so each round proves that this save set the path.
            ImagePaths.savedPath = null;
            Dialog dialog = save(control);
            assertEquals(View.GONE, dialog.findViewById(R.id.lin1).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin2).getVisibility());
            File saved = new File(ImagePaths.savedPath);
            assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)),
                    saved.getParentFile());
            // The name is 8 digits, an underscore, 6 digits and ".jpeg".
            assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
            Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
            // The JPEG has the canvas's 320×320 size.
            assertEquals(320, jpeg.getWidth());
            assertEquals(320, jpeg.getHeight());
            // (80, 160) is in the left slot, which shows the red picture; JPEG is lossy, so the
            // check allows a margin rather than pure red.
            assertTrue(Color.red(jpeg.getPixel(80, 160)) > 200 && Color.green(jpeg.getPixel(80, 160)) < 60);
            List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
            // The scan request is the last broadcast and names the saved file.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(saved.getPath(), scan.getData().getPath());
        }
    }

    @Test
    public void failedWriteClosesDialogAndSaysSo() throws Exception {
        launch(null);
        // A plain file where the picture folder should be makes the write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).createNewFile());
        Dialog dialog = save(activity.findViewById(R.id.saveframe));
        assertFalse(dialog.isShowing());
        assertEquals("Picture wasn't saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogButtonShowsLoadedAdThenShareAndShareDirectlyOnceUsedUp() throws Exception {
        launch(null);
        assertTrue(ad().isAdLoaded());
        openShare();
        // Showing the ad uses it up; the second press must still start the share screen, now
        // directly.
        assertFalse(ad().isAdLoaded());
        openShare();
    }

    @Test
    public void shareActivityShowsPictureAndSendsItsUri() throws Exception {
        File picture = writePicture(50, 40, Color.GREEN);
        ImagePaths.savedPath = picture.getPath();
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class).setup().get();
        ImageView image = share.findViewById(R.id.share_image);
        assertEquals(50, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), in.readAllBytes()));
        }
    }

    @Test
    public void homeClosesEditorAndExitPassesResult4000On() throws Exception {
        ImagePaths.savedPath = writePicture(50, 40, Color.GREEN).getPath();
        // Home leaves the editor's result at RESULT_CANCELED, while Exit's 4000 is passed on.
        int[][] buttonAndEditorResult = {{R.id.btnHome, Activity.RESULT_CANCELED}, {R.id.btnExit, 4000}};
        for (int[] expected : buttonAndEditorResult) {
            launch(null);
            Share_Activity share = openShare();
            share.findViewById(expected[0]).performClick();
            assertTrue(share.isFinishing());
            // Feeds the share screen's result code back to the editor, as the finished activity
            // would.
            shadowOf(activity).receiveResult(share.getIntent(), shadowOf(share).getResultCode(), null);
            // Both buttons end the editor too.
            assertTrue(activity.isFinishing());
            assertEquals(expected[1], shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void destroyingTheEditorDestroysTheAd() throws Exception {
        launch(null);
        assertTrue(ad().isAdLoaded());
        // Runs the editor to destroyed; the ad must then no longer report as loaded.
        controller.pause().stop().destroy();
        assertFalse(ad().isAdLoaded());
    }
}

/*
 * Checks that photos from the gallery or the camera land in the selected slot only, that the
 * rotate buttons turn only that slot, that a camera result still lands after the editor is
 * recreated, and that cancelled or undecodable picks leave both slots empty.
 */
package com.evmevex.duallovelyringphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

public class PhotoSlotTest extends EditorTestSupport {

    private Bitmap photo(int index) {
        BitmapDrawable drawable = (BitmapDrawable) slot(index).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /** The angle, in degrees, that the slot's picture is turned by. */
    private long angle(int index) {
        float[] v = new float[9];
        slot(index).getImageMatrix().getValues(v);
        // A scaled rotation matrix holds s·cosθ in MSCALE_X and s·sinθ in MSKEW_Y, so atan2 of the
        // two yields θ whatever the scale, e.g. 90 for a quarter turn right.
        return Math.round(Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])));
    }

    @Test
    public void touchedSlotGetsGalleryPictureScaledToScreenWidth() throws Exception {
        launch(null);
        // (240, 160) lies in the right slot, which starts at x = 160 on the 320 px canvas.
        touch(240, 160);
        assertEquals(1, TwoFrame.selectedFrameIndex);
        pickPicture(GALLERY, writePicture(640, 400, Color.BLUE));
        // The 640×400 picture comes back halved to 320×200, keeping its aspect ratio.
        assertEquals(320, photo(1).getWidth());
        assertEquals(200, photo(1).getHeight());
        assertNull(photo(0));
    }

    @Test
    public void cameraPictureWrittenThroughFileProviderLandsInSelectedSlot() throws Exception {
        launch(null);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        // Registers a camera activity so the capture intent resolves and the editor starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        touch(240, 160);
        clickToolbar(CAMERA);
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The editor asks the camera to write into a content URI of its own FileProvider.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.evmevex.duallovelyringphotoframe.provider", output.getAuthority());
        File picture = writePicture(200, 100, Color.GREEN);
        // Writes the JPEG through that URI as the camera would, so the editor then finds it in its
        // own file.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(picture.toPath()));
        }
        // Request 2 is the camera request; its answer carries no data, so the picture is read from
        // the output file alone.
        answer(activity, 2, Activity.RESULT_OK, null);
        assertEquals(200, photo(1).getWidth());
        assertNull(photo(0));
    }

    @Test
    public void rotateButtonsTurnOnlyTheSelectedSlot() throws Exception {
        launch(null);
        pickPicture(GALLERY, writePicture(100, 100, Color.RED));
        touch(240, 160);
        pickPicture(GALLERY, writePicture(100, 100, Color.BLUE));
        clickToolbar(EDIT);
        ViewGroup root = activity.findViewById(R.id.root_layout);
        // The four rotate buttons sit directly before the toolbar in the root: quarter turn left,
        // step left, step right, quarter turn right.
        int left90 = root.indexOfChild(activity.toolbarScroll) - 4;
        View[] buttons = {root.getChildAt(left90 + 3), root.getChildAt(left90 + 1),
                root.getChildAt(left90 + 2), root.getChildAt(left90)};
        // Each angle follows from the one before: +90, then −10, +10 and −90, ending back at 0.
        long[] angles = {90, 80, 90, 0};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(View.VISIBLE, buttons[i].getVisibility());
            buttons[i].performClick();
            assertEquals(angles[i], angle(1));
            assertEquals(0, angle(0));
        }
    }

    @Test
    public void cameraPictureLandsInSlotOfEditorRecreatedMeanwhile() throws Exception {
        launch(null);
        // The picture is placed in the camera output file before recreation, so the new instance
        // must look up the same file name.
        Files.copy(writePicture(200, 100, Color.GREEN).toPath(), activity.getOutputFile(activity.photoFileName).toPath());
        activity = controller.recreate().get();
        // Delivered straight to the new instance; the selection was reset to 0, so slot 0 receives
        // it.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(200, photo(0).getWidth());
    }

    @Test
    public void cancelledOrUnreadablePickChangesNothing() throws Exception {
        launch(null);
        clickToolbar(GALLERY);
        answer(activity, 1, Activity.RESULT_CANCELED, null);
        pickPicture(GALLERY, writeNoPicture());
        assertNull(photo(0));
        assertNull(photo(1));
    }
}

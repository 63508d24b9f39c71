/*
 * Checks the editor's first screen, the one-based number_frame extra and the frame list.
 */
package com.evmevex.duallovelyringphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;

public class StartAndFrameTest extends EditorTestSupport {

    private boolean showsFrame(int n) {
        // Compares pixel for pixel with the bitmap loaded from Frame/ringfrmN.png, so a frame is
        // identified by its content.
        return ((BitmapDrawable) activity.frameImage.getDrawable()).getBitmap()
                .sameAs(TwoFrame.loadAssetBitmap(activity, "Frame/ringfrm" + n + ".png"));
    }

    private int visible(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void opensOnFrameZeroWithCanvasToolbarAndPanelsHidden() {
        launch(null);
        assertTrue(showsFrame(0));
        assertEquals(320, canvas().getWidth());
        assertEquals(320, canvas().getHeight());
        // The two slots split the 320 px canvas at x = 160.
        assertEquals(0, slot(0).getLeft());
        assertEquals(160, slot(1).getLeft());
        assertEquals(View.VISIBLE, visible(R.id.saveframe));
        assertEquals(8, ((ViewGroup) activity.toolbarScroll.getChildAt(0)).getChildCount());
        assertEquals(View.GONE, visible(R.id.listview));
        assertEquals(View.GONE, visible(R.id.stickerview));
        assertEquals(View.GONE, visible(R.id.linText));
        ViewGroup root = activity.findViewById(R.id.root_layout);
        int rotateButtons = 0;
        // Counts the Button children of the root: the four rotate buttons must exist and all start
        // hidden.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) {
                rotateButtons++;
                assertEquals(View.GONE, root.getChildAt(i).getVisibility());
            }
        }
        assertEquals(4, rotateButtons);
    }

    @Test
    public void numberFrameExtraIsOneBasedAndOutOfRangeKeepsFrameZero() {
        // The extra is one-based: 5 shows frame index 4.
        launch(5);
        assertTrue(showsFrame(4));
        // 34 is beyond the 33 frames, so the editor keeps frame 0.
        launch(34);
        assertTrue(showsFrame(0));
    }

    @Test
    public void frameButtonTogglesListAndTappedItemShowsThatFrame() {
        launch(null);
        clickToolbar(FRAME);
        View list = activity.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // 33 items, frames 0 to 32.
        assertEquals(33, ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildCount());
        item(list, 7).performClick();
        assertTrue(showsFrame(7));
        // The same button hides the list again.
        clickToolbar(FRAME);
        assertEquals(View.GONE, list.getVisibility());
    }
}

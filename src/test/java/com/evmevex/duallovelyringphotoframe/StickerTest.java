/*
 * Exercises stickers on the editor canvas: adding from the list, deleting, duplicating, dragging,
 * turning and scaling by the handle, choosing the selected one by touch, and turning a picked
 * photo into a sticker.
 */
package com.evmevex.duallovelyringphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;

import sticker.StickerView;

/**
 * A sticker from the list is 100 px, shown at 160 px in the middle of the 320 px canvas: its
 * delete control sits at (80, 80), duplicate at (240, 80) and the turn handle at (240, 240).
 */
public class StickerTest extends EditorTestSupport {

    private StickerView sticker(int index) {
        return (StickerView) stickerLayer().getChildAt(index);
    }

    /** Whether the sticker shows its red delete control at (x, y). */
    private static boolean deleteControlAt(StickerView sticker, int x, int y) {
        // Samples 6 px left of the control's point, which must be exactly red.
        return draw(sticker).getPixel(x - 6, y) == Color.RED;
    }

    private void addFromList(int item) {
        View list = activity.findViewById(R.id.stickerview);
        // The sticker button toggles the list, so it is pressed only when the list is hidden.
        if (list.getVisibility() != View.VISIBLE) {
            clickToolbar(STICKER);
        }
        item(list, item).performClick();
        settle();
    }

    @Test
    public void listItemAddsStickerInEditModeAndButtonToggles() {
        launch(null);
        clickToolbar(STICKER);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerview).getVisibility());
        addFromList(3);
        assertEquals(1, stickerLayer().getChildCount());
        assertSame(sticker(0), TwoFrame.selectedSticker);
        assertTrue(deleteControlAt(sticker(0), 80, 80));
        clickToolbar(STICKER);
        assertEquals(View.GONE, activity.findViewById(R.id.stickerview).getVisibility());
    }

    @Test
    public void deleteControlRemovesAndDuplicateAddsActiveCopy() {
        launch(null);
        addFromList(0);
        touch(80, 80);
        assertEquals(0, stickerLayer().getChildCount());
        addFromList(0);
        // After the delete control emptied the layer, the duplicate control adds a copy that
        // becomes selected, and the original stops drawing its controls.
        touch(240, 80);
        assertEquals(2, stickerLayer().getChildCount());
        assertSame(sticker(1), TwoFrame.selectedSticker);
        assertFalse(deleteControlAt(sticker(0), 80, 80));
    }

    @Test
    public void dragMovesTurnHandleScalesAndTouchSelectsAnother() {
        launch(null);
        addFromList(0);
        // A drag from the centre 60 px left moves the sticker, so its delete control goes from
        // (80, 80) to (20, 80).
        touch(160, 160, 130, 160, 100, 160);
        assertTrue(deleteControlAt(sticker(0), 20, 80));
        // The handle, dragged from (180, 240) to (-20, 280) about the centre (100, 160), turns the
        // sticker a quarter right and makes it 1.5 times as large.
        touch(180, 240, -20, 280);
        // The control's offset from the centre (100, 160), (−80, −80), scales to (−120, −120) and
        // turns a quarter right to (120, −120), landing at (220, 40).
        assertTrue(deleteControlAt(sticker(0), 220, 40));
        addFromList(1);
        // (40, 160) lies inside the enlarged first sticker, which spans x −20 to 220, but left of
        // the new one, which starts at 80.
        touch(40, 160);
        assertSame(sticker(0), TwoFrame.selectedSticker);
        assertFalse(deleteControlAt(sticker(1), 80, 80));
    }

    @Test
    public void photoButtonPictureBecomesStickerAndUnreadableOneNothing() throws Exception {
        launch(null);
        // An undecodable pick adds no sticker.
        pickPicture(PHOTO, writeNoPicture());
        assertEquals(0, stickerLayer().getChildCount());
        pickPicture(PHOTO, writePicture(640, 400, Color.BLUE));
        assertEquals(1, stickerLayer().getChildCount());
        assertSame(sticker(0), TwoFrame.selectedSticker);
    }
}

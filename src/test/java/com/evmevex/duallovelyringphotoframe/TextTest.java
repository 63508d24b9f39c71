/*
 * Robolectric tests for the editor's text panel. Each test opens the panel with launch(null) and
 * clickToolbar(TEXT), then drives the font list, the colour dialog and the OK button. drawnTexts
 * renders the text layer onto a recording Canvas, so the assertions check the exact string,
 * typeface and paint colour that are drawn, not the state of the widgets. chooseColour works the
 * dialog returned by ShadowAlertDialog and returns the swatch's fill colour, which the first test
 * compares with the drawn paint.
 */
package com.evmevex.duallovelyringphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TextTest extends EditorTestSupport {

    /** What the text layer draws: each text with its font and colour. */
    private List<Object[]> drawnTexts() {
        View layer = canvas().getChildAt(3);
        final List<Object[]> drawn = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is recorded, with each call
        // stored as {text, typeface, colour} in draw order. Other draw calls still go into the
        // 320x320 bitmap and are not captured.
        layer.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new Object[]{text, paint.getTypeface(), paint.getColor()});
            }
        });
        return drawn;
    }

    /**
     * Searches the view tree depth-first and returns the first GridLayout, which is the swatch
     * grid in the colour dialog, or null when the tree has none.
     */
    private static GridLayout swatches(View view) {
        if (view instanceof GridLayout) {
            return (GridLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridLayout found = swatches(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the colour dialog, taps swatch n and presses the given button. */
    private int chooseColour(int n, int button) {
        activity.findViewById(R.id.t_color).performClick();
        // This works only if the t_color click shows its dialog at once, so that the latest dialog
        // is the colour picker.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        View swatch = swatches(dialog.getWindow().getDecorView()).getChildAt(n);
        swatch.performClick();
        dialog.getButton(button).performClick();
        settle();
        // The colour is read after the clicks, so it is the swatch's fill whichever button was
        // pressed. The caller must check the activity to learn whether the colour was applied.
        return ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void chosenFontAndColourApplyToTextAddedWithOk() {
        launch(null);
        clickToolbar(TEXT);
        assertEquals(View.VISIBLE, activity.textPanel.getVisibility());
        item(activity.findViewById(R.id.t_font), 2).performClick();
        Typeface font = activity.fonts.get(2);
        // In the stub dialog, swatch 0 holds the initial colour and swatch i has hue
        // 360*(i-1)/(size-1). With the default size 12, swatch 3 has a hue of about 65 degrees.
        int colour = chooseColour(3, AlertDialog.BUTTON_POSITIVE);
        ((EditText) activity.findViewById(R.id.t_edtText)).setText("Hello");
        activity.findViewById(R.id.t_ok).performClick();
        List<Object[]> drawn = drawnTexts();
        assertEquals(1, drawn.size());
        assertEquals("Hello", drawn.get(0)[0]);
        // assertSame requires the very Typeface object held in activity.fonts, not merely an equal
        // one.
        assertSame(font, drawn.get(0)[1]);
        assertEquals(colour, drawn.get(0)[2]);
        // Without this check, a white swatch would let the colour assertion pass even if no choice
        // were applied.
        assertTrue(colour != Color.WHITE);
        assertEquals(View.GONE, activity.textPanel.getVisibility());
    }

    @Test
    public void okOnEmptyInputAddsNothingAndClosesPanel() {
        launch(null);
        clickToolbar(TEXT);
        // OK is pressed with the text field never filled in.
        activity.findViewById(R.id.t_ok).performClick();
        assertTrue(drawnTexts().isEmpty());
        assertEquals(View.GONE, activity.textPanel.getVisibility());
    }

    @Test
    public void cancellingTheColourDialogKeepsTheColour() {
        launch(null);
        clickToolbar(TEXT);
        chooseColour(3, AlertDialog.BUTTON_NEGATIVE);
        // The tapped swatch must not change the colour, because the dialog was closed with the
        // negative button.
        assertEquals(Color.WHITE, activity.textColor);
    }
}

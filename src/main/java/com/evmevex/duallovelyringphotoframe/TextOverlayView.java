/*
 * Draws a growing stack of text lines over the editor; three parallel lists, always grown together
 * by addText, hold each line's string, typeface and colour, and onDraw walks them by the same
 * index.
 */
package com.evmevex.duallovelyringphotoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;

/**
 * The text layer: each added text in its own font and colour, the first centred and each later
 * one a line below the one before. It takes no touches, so the views below still get them.
 */
public class TextOverlayView extends View {
    private final ArrayList<String> texts = new ArrayList<>();
    private final ArrayList<Typeface> typefaces = new ArrayList<>();
    private final ArrayList<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextOverlayView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void addText(String text, Typeface typeface, int color) {
        texts.add(text);
        typefaces.add(typeface);
        colors.add(color);
        // Requests a redraw so the new line appears at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size follows the view's width on every draw, e.g. 32 px on a 320 px view, so the
        // lines scale with the canvas.
        paint.setTextSize(getWidth() / 10f);
        float lineHeight = paint.getFontSpacing();
        for (int i = 0; i < texts.size(); i++) {
            paint.setTypeface(typefaces.get(i));
            paint.setColor(colors.get(i));
            canvas.drawText(texts.get(i), getWidth() / 2f, getHeight() / 2f + i * lineHeight, paint);
        }
    }
}

/*
 * Supplies a list's rows for a set of typefaces: each row is a TextView showing the same sample
 * string drawn in the typeface at that position, so row count and order follow the fonts list
 * exactly.
 */
package com.evmevex.duallovelyringphotoframe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The font list's items: the sample string drawn in each font. */
public class FontAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Typeface> fonts;
    private final String sample;

    public FontAdapter(Context context, ArrayList<Typeface> fonts, String sample) {
        this.context = context;
        this.fonts = fonts;
        this.sample = sample;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int i) {
        // The item is the Typeface itself and its id is just its position, so a click handler can
        // index the same list.
        return fonts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView text = new TextView(context);
        text.setText(sample);
        text.setTypeface(fonts.get(i));
        // The size is in scaled pixels, while the padding below is in raw pixels.
        text.setTextSize(18);
        text.setPadding(12, 8, 12, 8);
        return text;
    }
}

/*
 * Lays out every view an adapter supplies side by side in one LinearLayout inside a horizontal
 * scroller, and forwards taps on them to an AdapterView-style item click listener.
 */
package com.evmevex.duallovelyringphotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal, scrolling row of an adapter's item views, starting at the left. A tap on an item
 * reaches the item click listener with the item's view and position; being no AdapterView, the
 * list hands the listener no AdapterView (null).
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * The scroller's only child; items go straight into it, so child 0 of this view is always this
     * row.
     */
    private final LinearLayout row;
    private AdapterView.OnItemClickListener itemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(final ListAdapter adapter) {
        // Replaces all current items; each item view is built once with no view to reuse, and the
        // listener is read only at tap time, so setOnItemClickListener may be called before or
        // after this.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each item's click lambda keeps its own index.
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }
}

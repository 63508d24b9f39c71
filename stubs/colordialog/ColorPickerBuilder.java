// Stand-in for the colour dialog library's ColorPickerBuilder (not served here): an AlertDialog
// with a grid of round colour swatches, the initial colour first and selected. A tap selects a
// swatch; the positive button hands the selected colour on. Every shape is drawn as a plain circle.
package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import colorpicker.ColorChangeListener;
import colorpicker.ColorPickerStyle;

public class ColorPickerBuilder {
    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private int size = 12;
    private ColorChangeListener changeListener;
    private String positiveText, negativeText;
    private ColorPickerOkListener okListener;
    private DialogInterface.OnClickListener negativeListener;
    private int selected;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder create(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder setInitialColor(int color) {
        initialColor = color;
        return this;
    }

    /**
     * The shape is ignored in this stub and swatches are always drawn as circles, whereas the
     * library draws the shape it is given.
     */
    public ColorPickerBuilder setShape(ColorPickerStyle.Shape shape) {
        return this;
    }

    public ColorPickerBuilder setSize(int size) {
        this.size = size;
        return this;
    }

    public ColorPickerBuilder setColorChangeListener(ColorChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorPickerOkListener listener) {
        positiveText = text;
        okListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final Integer[] colors = new Integer[size];
        colors[0] = initialColor;
        for (int i = 1; i < size; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * (i - 1) / (size - 1), 0.9f, 0.9f});
        }
        selected = initialColor;
        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        int side = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (final Integer color : colors) {
            View swatch = new View(context);
            swatch.setLayoutParams(new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(side, side)));
            swatch.setOnClickListener(v -> {
                selected = color;
                markSelected(grid, colors);
                if (changeListener != null) {
                    changeListener.onColorChanged(color);
                }
            });
            grid.addView(swatch);
        }
        markSelected(grid, colors);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(positiveText, (dialog, which) -> okListener.onColorPicked(dialog, selected, colors))
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    private void markSelected(GridLayout grid, Integer[] colors) {
        for (int i = 0; i < colors.length; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(colors[i]);
            circle.setStroke(colors[i] == selected ? 6 : 1, Color.DKGRAY);
            grid.getChildAt(i).setBackground(circle);
        }
    }
}

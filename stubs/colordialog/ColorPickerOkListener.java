// Stand-in for the colour dialog library's ColorPickerOkListener (not served here).
package colordialog;

import android.content.DialogInterface;

public interface ColorPickerOkListener {
    void onColorPicked(DialogInterface dialog, int color, Integer[] colors);
}

// Stand-in for the colour picker library's ColorChangeListener (not served here).
package colorpicker;

public interface ColorChangeListener {
    void onColorChanged(int color);
}

// Stand-in for the colour picker library's ColorPickerStyle (not served here).
package colorpicker;

public class ColorPickerStyle {
    public enum Shape {
        FLOWER
    }
}

/*
 * Supplies a fixed palette of 20 colors as a new list of ARGB ints in array order, parsed from hex
 * on every call.
 */
package utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {
    private static final String[] COLORS = {
            "#000000", "#FFFFFF", "#9E9E9E", "#F44336", "#E91E63", "#9C27B0", "#673AB7",
            "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A",
            "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800", "#FF5722", "#795548"
    };

    public static List<Integer> getColors() {
        List<Integer> colors = new ArrayList<Integer>();
        for (String c : COLORS) {
            // parseColor throws on malformed hex, so every entry must stay in #RRGGBB or #AARRGGBB
            // form.
            colors.add(Color.parseColor(c));
        }
        return colors;
    }
}

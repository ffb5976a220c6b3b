/*
 * Gives the app's colour resource ids short names under one class, each equal to its R.color
 * counterpart.
 */
package app;

import com.obriria.downloadmanager.R;

/**
 * Colour ids of the generated R class, under the names the screens use.
 */
public final class ColorRes {

    public static final int black = R.color.black;
    public static final int black_background = R.color.black_background;
    public static final int black_item = R.color.black_item;
    public static final int blue = R.color.blue;
    public static final int blue_text_tab = R.color.blue_text_tab;
    public static final int dark_light = R.color.dark_light;
    public static final int dark_white = R.color.dark_white;
    public static final int green = R.color.green;
    public static final int orange = R.color.orange;
    public static final int primary = R.color.primary;
    public static final int red = R.color.red;
    public static final int white = R.color.white;

    /**
     * Private, so the class holds constants only.
     */
    private ColorRes() {
    }
}

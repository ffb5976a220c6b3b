/*
 * Resolves colour resource ids through ContextCompat and applies a resolved colour as an image
 * tint.
 */
package util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

/**
 * Colour helpers for the screens that style their views by theme.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void setImageTint(Context context, ImageView imageView, int colorRes) {
        // Wraps the single resolved colour in a ColorStateList, so the tint is the same in every
        // view state.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(getColor(context, colorRes)));
    }
}

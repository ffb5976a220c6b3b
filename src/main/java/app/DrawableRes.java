/*
 * Gives the back icon's drawable id a short name.
 */
package app;

import com.obriria.downloadmanager.R;

/**
 * Drawable ids of the generated R class, under the names the screens use.
 */
public final class DrawableRes {

    public static final int ic_back = R.drawable.ic_back;

    private DrawableRes() {
    }
}

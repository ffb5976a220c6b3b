/*
 * A Glide request listener for one image view on the details screens. A failed load paints the
 * view's background in the type colour for "gif" or "jpg", chosen by requestType; a ready GIF is
 * set to loop forever. Both callbacks return false, so Glide still puts the result or the failure
 * on the target itself.
 */
package app;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import utils.FileUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import util.ColorUtils;

/**
 * Follows a thumbnail load of the details screens. requestType 0 is a GIF request, 1 a Drawable
 * request. A GIF loops for as long as it shows; a failed load leaves the icon in the images' type
 * colour.
 */
public class FileIconListener implements RequestListener<Object> {

    private final Activity activity;
    private final ImageView imageView;
    private final int requestType;

    public FileIconListener(Activity activity, ImageView imageView, int requestType) {
        this.activity = activity;
        this.imageView = imageView;
        this.requestType = requestType;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        // requestType 0 takes the "gif" colour, any other value the "jpg" one.
        imageView.setBackgroundColor(ColorUtils.getColor(activity, FileUtils.getTypeColor(requestType == 0 ? "gif" : "jpg")));
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        // The instanceof check skips a Drawable request that did not produce a GIF.
        if (requestType == 0 && resource instanceof GifDrawable) {
            ((GifDrawable) resource).setLoopCount(GifDrawable.LOOP_FOREVER);
        }
        return false;
    }
}

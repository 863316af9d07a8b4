package com.obtezo.zuoyeshenqi.afanti_1.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.cache.ImageCache;
import com.obtezo.zuoyeshenqi.afanti_1.network.LoadListItemImageTask;
import com.obtezo.zuoyeshenqi.afanti_1.view.CertifyType;
import com.obtezo.zuoyeshenqi.afanti_1.view.VView;

/**
 * Loads users' icons and other pictures into list rows. A cached bitmap is shown at once;
 * otherwise a default drawable (the user icon unless another is given) stands in while
 * LoadListItemImageTask downloads the picture. The view is tagged with the row position, so a
 * recycled row shows only the picture of the row it now holds.
 */
public class ImageUtils {

    /**
     * Loads the icon into the VView's button and shows the "V" mark when the user is certified.
     */
    public static void loadVIcon(VView view, String url, int position, CertifyType certifyType) {
        view.setV(certifyType);
        ImageView icon = view.getIbIcon();
        if (!showCachedOrDefault(icon, url, R.drawable.question_user_icon, position)) {
            new LoadListItemImageTask(view, position).execute(url);
        }
    }

    public static void loadUserIcon(ImageView imageView, String url, int position) {
        loadIconResource(imageView, url, R.drawable.question_user_icon, position);
    }

    /**
     * Loads a picture with the given drawable shown while there is none, e.g. a post's thumbnail
     * with its thumbnail background.
     */
    public static void loadIconResource(ImageView imageView, String url, int defaultResId,
            int position) {
        if (!showCachedOrDefault(imageView, url, defaultResId, position)) {
            new LoadListItemImageTask(imageView, position).execute(url);
        }
    }

    /**
     * Returns false when the picture still has to be downloaded.
     */
    private static boolean showCachedOrDefault(ImageView imageView, String url, int defaultResId,
            int position) {
        imageView.setTag(position);
        if (url == null || url.length() == 0) {
            imageView.setImageResource(defaultResId);
            return true;
        }
        Bitmap bitmap = ImageCache.getInstance().getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return true;
        }
        imageView.setImageResource(defaultResId);
        return false;
    }
}

package com.elvolio.wujiesq.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.wujiesq.util.AsyncImageLoaderUtils;

/**
 * What the layouts' binding expressions do: texts from the pojos, images from their urls, the
 * click listener on the clickable views.
 */
final class BindUtil {

    private BindUtil() {
    }

    static void text(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
    }

    static void image(ImageView view, String url) {
        // An empty url also goes to the loader: it cancels the view's pending load and clears it.
        AsyncImageLoaderUtils.getInstance().displayImage(view, url);
    }

    static void shown(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    static void click(View root, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    static String join(String[] items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }
}

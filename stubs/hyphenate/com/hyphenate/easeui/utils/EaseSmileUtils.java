// Stand-in for the EaseUI (Easemob UI kit) helper com.hyphenate.easeui.utils.EaseSmileUtils: the kit's
// smiley pictures are not here, so the text is given back as it is.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}

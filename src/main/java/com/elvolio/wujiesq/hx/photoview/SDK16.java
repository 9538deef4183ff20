/*
 * Static helper that queues a Runnable for a View's next animation frame through
 * View.postOnAnimation, with the API-level lint check suppressed.
 */
package com.elvolio.wujiesq.hx.photoview;

import android.annotation.SuppressLint;
import android.view.View;

public class SDK16 {
    @SuppressLint("NewApi")
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}

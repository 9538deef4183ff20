// Stand-in for the Easemob/Hyphenate chat SDK helper com.hyphenate.util.PathUtil: the signed-in
// user's picture folder under the app's files.
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    private File dir(String name) {
        Context context = EMClient.getInstance().getContext();
        File dir = new File(context.getFilesDir(), "hyphenate/" + EMClient.getInstance().getCurrentUser() + "/" + name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return dir("image");
    }
}

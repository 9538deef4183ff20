// Stand-in for the Easemob/Hyphenate chat SDK image body com.hyphenate.chat.EMImageMessageBody: the
// picture on the device is its own thumbnail.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private final String thumbnailLocalPath;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        thumbnailLocalPath = localUrl;
    }

    EMImageMessageBody(Parcel in) {
        super(in);
        thumbnailLocalPath = in.readString();
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    @Override
    void write(Parcel dest) {
        super.write(dest);
        dest.writeString(thumbnailLocalPath);
    }
}

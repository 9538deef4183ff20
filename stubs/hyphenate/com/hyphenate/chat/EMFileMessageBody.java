// Stand-in for the Easemob/Hyphenate chat SDK file body com.hyphenate.chat.EMFileMessageBody:
// the file stays on the device, nothing is uploaded.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {
    String localUrl;
    String remoteUrl;
    String secret;

    public EMFileMessageBody(File file) {
        localUrl = file.getAbsolutePath();
    }

    EMFileMessageBody(Parcel in) {
        localUrl = in.readString();
        remoteUrl = in.readString();
        secret = in.readString();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    void write(Parcel dest) {
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
    }
}

// Stand-in for the Easemob/Hyphenate chat SDK message body base com.hyphenate.chat.EMMessageBody.
package com.hyphenate.chat;

import android.os.Parcel;

public abstract class EMMessageBody {
    abstract void write(Parcel dest);

    static EMMessageBody read(EMMessage.Type type, Parcel in) {
        switch (type) {
            case TXT:
                return new EMTextMessageBody(in.readString());
            case IMAGE:
                return new EMImageMessageBody(in);
            case VOICE:
                return new EMVoiceMessageBody(in);
            case LOCATION:
                return new EMLocationMessageBody(in.readString(), in.readDouble(), in.readDouble());
            // VIDEO and FILE both come back as a plain EMFileMessageBody here, unlike the SDK,
            // which has a separate EMVideoMessageBody for video.
            default:
                return new EMFileMessageBody(in);
        }
    }
}

// Stand-in for the Easemob/Hyphenate chat SDK voice body com.hyphenate.chat.EMVoiceMessageBody.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    EMVoiceMessageBody(Parcel in) {
        super(in);
        length = in.readInt();
    }

    public int getLength() {
        return length;
    }

    @Override
    void write(Parcel dest) {
        super.write(dest);
        dest.writeInt(length);
    }
}

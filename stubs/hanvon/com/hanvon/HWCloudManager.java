// Stand-in for the Hanvon card-recognition cloud client (com.hanvon.HWCloudManager): the cloud refuses the key, so no card is read.
package com.hanvon;

import android.content.Context;

public class HWCloudManager {
    public HWCloudManager(Context context, String apiKey) {
    }

    public String cardLanguage(String language, String picPath) {
        return "{\"code\":\"401\",\"result\":\"invalid apikey\"}";
    }
}

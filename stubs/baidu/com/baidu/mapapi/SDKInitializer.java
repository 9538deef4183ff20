// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): the key check refuses, as it does without a valid key.
package com.baidu.mapapi;

import android.content.Context;
import android.content.Intent;

public class SDKInitializer {
    public static void initialize(Context context) {
        context.sendBroadcast(new Intent("permission check error"));
    }
}

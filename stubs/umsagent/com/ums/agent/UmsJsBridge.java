// Stand-in for the UMS analytics web bridge (com.ums.agent.UmsJsBridge): the JavaScript-interface object pages reach as "jsUmsAgent"; no analytics host here.
package com.ums.agent;

import android.content.Context;

public class UmsJsBridge {
    public UmsJsBridge(Context context) {
    }
}

// Stand-in for Umeng's analytics set-up (it reports to a remote service, and its served classes
// fail the JVM's verifier): each call is logged.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType,
            String pushSecret) {
        Log.i(TAG, "init " + appKey + " " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }
}

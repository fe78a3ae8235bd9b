package com.facebook.android;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's Facebook class: the ad-attribution call that TobeSplash makes
 * at launch. The real SDK is not used here; this stand-in does nothing.
 */
public class Facebook {

    public Facebook(String appId) {
    }

    public void publishInstall(Context context) {
    }
}

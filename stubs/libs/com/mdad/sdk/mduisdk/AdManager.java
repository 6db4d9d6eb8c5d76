// Stand-in for the mdad ad SDK's AdManager (com.mdad.sdk.mduisdk): the ad service is not rebuilt;
// it only keeps what the app gives it and shows nothing.
package com.mdad.sdk.mduisdk;

import android.app.Activity;
import android.content.Context;

public class AdManager {
    private static AdManager instance;

    private String appId;
    private String userId;
    private String appSecret;
    private String backGroundColor;
    private String providerName;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Activity activity, String appId, String userId, String appSecret) {
        this.appId = appId;
        this.userId = userId;
        this.appSecret = appSecret;
    }

    public void setBackGroundColor(String color) {
        this.backGroundColor = color;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void onAppExit() {
    }
}

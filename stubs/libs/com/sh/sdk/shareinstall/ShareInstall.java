// Stand-in for ShareInstall (com.sh.sdk.shareinstall): install attribution is not rebuilt. The
// wake-up data is the launch intent's data string ("" when none); the install data is what a test
// or a try set with setInstallParams ("" when none was set). Both answer at once.
package com.sh.sdk.shareinstall;

import android.content.Intent;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

public class ShareInstall {
    private static final ShareInstall INSTANCE = new ShareInstall();
    private static volatile String installParams = "";

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    /** Test hook: the install data the next getInstallParams hands out (null means none). */
    public static void setInstallParams(String data) {
        installParams = data != null ? data : "";
    }

    public void getWakeUpParams(Intent intent, AppGetWakeUpListener listener) {
        String data = intent != null ? intent.getDataString() : null;
        listener.onGetWakeUpFinish(data != null ? data : "");
    }

    public void getInstallParams(AppGetInstallListener listener) {
        listener.onGetInstallFinish(installParams);
    }
}

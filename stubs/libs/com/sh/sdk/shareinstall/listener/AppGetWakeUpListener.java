// Stand-in for ShareInstall's AppGetWakeUpListener (com.sh.sdk.shareinstall.listener): receives the
// wake-up data (one method, so Kotlin callers can pass a lambda).
package com.sh.sdk.shareinstall.listener;

public interface AppGetWakeUpListener {
    void onGetWakeUpFinish(String data);
}

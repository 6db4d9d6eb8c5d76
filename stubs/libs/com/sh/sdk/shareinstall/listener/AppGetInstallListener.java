// Stand-in for ShareInstall's AppGetInstallListener (com.sh.sdk.shareinstall.listener): receives the
// install-attribution data.
package com.sh.sdk.shareinstall.listener;

public interface AppGetInstallListener {
    void onGetInstallFinish(String data);
}

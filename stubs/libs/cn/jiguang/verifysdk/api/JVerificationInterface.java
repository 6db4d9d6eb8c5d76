// Stand-in for JVerification's JVerificationInterface (cn.jiguang.verifysdk.api): the carrier
// sign-in service is not rebuilt. It reports itself ready so that the app's one-key branch runs,
// and loginAuth answers the VerifyListener, on the main thread, with code 2016 (the code the app
// itself shows for "this network does not support verification"), a message that carrier sign-in
// is not available here, and no token.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static final int NOT_AVAILABLE = 2016;

    public static boolean isInitSuccess() {
        return true;
    }

    public static boolean checkVerifyEnable(Context context) {
        return true;
    }

    /** The sign-in page is never shown, so its look is not kept. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(NOT_AVAILABLE, "carrier sign-in is not available here", null);
            }
        });
    }
}

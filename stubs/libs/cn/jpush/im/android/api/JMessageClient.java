// Stand-in for JMessage's JMessageClient (cn.jpush.im.android.api): the chat service is not
// rebuilt, so login and register answer their callback, on the main thread, with a failure code
// and a message that the chat service is not available.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static final int NOT_AVAILABLE = -1;
    private static final String MESSAGE = "chat service is not available";

    public static void login(String userName, String password, BasicCallback callback) {
        answer(callback);
    }

    public static void register(String userName, String password, RegisterOptionalUserInfo info,
                                BasicCallback callback) {
        answer(callback);
    }

    private static void answer(final BasicCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(NOT_AVAILABLE, MESSAGE);
            }
        });
    }
}

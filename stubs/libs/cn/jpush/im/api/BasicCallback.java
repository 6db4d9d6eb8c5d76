// Stand-in for JMessage's BasicCallback (cn.jpush.im.api): the answer to a chat-service call.
package cn.jpush.im.api;

public abstract class BasicCallback {

    /** responseCode 0 is success. */
    public abstract void gotResult(int responseCode, String responseDesc);
}

// Stand-in for JVerification's VerifyListener (cn.jiguang.verifysdk.api): receives the result of a
// carrier sign-in (content would hold the login token on success).
package cn.jiguang.verifysdk.api;

public abstract class VerifyListener {
    public abstract void onResult(int code, String content, String operator);
}

// Stand-in for JMessage's RegisterOptionalUserInfo (cn.jpush.im.android.api.options): the optional
// profile given with a registration; the app gives it empty.
package cn.jpush.im.android.api.options;

public class RegisterOptionalUserInfo {
}

package com.task.engage

import com.task.engage.net.ui.activity.login.LoginActivity
import com.task.engage.net.ui.activity.login.LoginPropertyOneActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginTest : AppTest() {
    @Test
    fun logInBySmsCode() {
        val activity = start(LoginActivity::class.java)
        activity.login_oval.click()
        activity.login_phone.setText("13800000002")
        activity.login_btn_code.click()
        activity.login_code.setText(server.lastCode("13800000002"))
        activity.login.click()
        assertEquals(LoginPropertyOneActivity::class.java.name, activity.next()?.component?.className)
        assertEquals("13800000002", App.SP!!.getString("phone", ""))
    }
}

/*
 * Smoke test of app start-up. It sets an API base url if none was given. It then resolves the
 * package's launch intent, builds and sets up LoginActivity with that intent, checks that the
 * intent names LoginActivity, and prints the screen's visible texts and hints as an indented tree.
 */
package com.task.engage

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.task.engage.net.ui.activity.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.ApiServer

/**
 * Starts the app as its host does: App, then the manifest's launcher activity, against the API
 * server that -Dapi.base.url names (else one started here), and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    init {
        if (System.getProperty("api.base.url") == null) {
            System.setProperty("api.base.url", ApiServer.start(0).url())
        }
    }

    @Test
    fun launcherShowsLogin() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The activity is built from LoginActivity directly, so the next assertion is what ties
        // the manifest's launcher to that class.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()
        assertEquals(LoginActivity::class.java.name, launch.component?.className)
        println("${activity.javaClass.simpleName} against ${System.getProperty("api.base.url")}:")
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        // An invisible or gone view hides its whole subtree from the printout.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("$indent[${view.text}]")
        // Filled text prints in brackets; an empty field prints its hint in parentheses.
        if (view is TextView && view.text.isEmpty() && view.hint != null) println("$indent(${view.hint})")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}

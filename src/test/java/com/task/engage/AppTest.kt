package com.task.engage

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

/**
 * Base of the app's tests: each class gets a fresh API server replacement on a free port, App points its
 * services at it; network calls run on the test's thread, so a click's reply has arrived when
 * the click returns.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        lateinit var server: ApiServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            if (::server.isInitialized) server.stop()
            server = ApiServer.start(0)
            System.setProperty("api.base.url", server.url())
        }
    }

    @Before
    fun synchronousCalls() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetCalls() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** Logs [phone] in through the app's own service (its codes sent by [on]) and stores the token as LoginActivity does. */
    fun login(phone: String = "13800000001", on: ApiServer = server): String {
        App.instance!!.getCode(mapOf("phone" to phone)).blockingFirst()
        val reply = App.instance!!.login(mapOf("phone" to phone, "code" to on.lastCode(phone))).blockingFirst()
        App.EDIT!!.putString("token", reply.data.token).putString("id", reply.data.user.id).commit()
        return reply.data.token
    }

    /** Runs [block] against a fresh API server seeded from [seed], App's services pointed at it and [phone] logged in there. */
    fun withServer(seed: String, phone: String, block: () -> Unit) {
        System.setProperty("seed", seed)
        val other = try { ApiServer.start(0) } finally { System.clearProperty("seed") }
        System.setProperty("api.base.url", other.url())
        try {
            // App builds its services from api.base.url in onCreate: build them again for this server.
            (RuntimeEnvironment.getApplication() as App).onCreate()
            login(phone, other)
            block()
        } finally {
            System.setProperty("api.base.url", server.url())
            other.stop()
        }
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T = controller(type, intent).get()

    /** The started activity's controller, to recreate it (as a rotation does) or end it. */
    fun <T : Activity> controller(type: Class<T>, intent: Intent = Intent()): ActivityController<T> =
        Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup()

    /** An installed app that views [uri] (a messaging app the contact buttons open). */
    fun installAppFor(uri: String) = shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "viewer." + Uri.parse(uri).scheme; name = "Viewer" } })

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    fun View.click() {
        performClick()
        idle()
    }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** A finger's vertical drag over this view from y [from] to y [to]. */
    fun View.drag(from: Float, to: Float) {
        val x = width / 2f
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, from, 0))
        for (i in 1..10) dispatchTouchEvent(MotionEvent.obtain(0, 10L * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 110, MotionEvent.ACTION_UP, x, to, 0))
        idle()
    }

    fun clip() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString()
}

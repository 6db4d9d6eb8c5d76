/*
 * Shows a web page in a WebView with a top progress bar, an ad banner under it, and support for a
 * page's own fullscreen video view. Page progress drives the HProgressBarLoading; a load error
 * instead runs a slower two-stage fill and then shows a retry text. The fields customView,
 * fullscreenContainer and customViewCallback are set together by showCustomView and cleared
 * together by hideCustomView, and the back key checks them first. The WebSettings read in initView
 * are used later by initData, so initView must run before initData.
 */
package com.task.engage.net.ui.activity.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView

import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.task.engage.R
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.BannerUtils
import com.task.engage.net.utils.DisplayUtil
import com.task.engage.net.wiget.HProgressBarLoading

import java.util.Locale

class WebVideoActivity : BaseActivity(), UnifiedBannerADListener, CompoundButton.OnCheckedChangeListener {

    private val TAG = "WebVideoActivity"
    private var webSetting: WebSettings? = null
    private var url: String? = null

    /**
     * Set when progress first reaches 80 and cleared when the closing fill ends, so the fill to
     * 100 is not restarted by later progress reports.
     */
    internal var isContinue = false

    private var bv: UnifiedBannerView? = null
    private var fullscreenContainer: FrameLayout? = null
    /**
     * One MATCH_PARENT instance is shared for placing the video view inside its holder and the
     * holder inside the decor view.
     */
    protected val COVER_SCREEN_PARAMS: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )
    private var customView: View? = null

    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    override fun onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay")
    }

    override fun onADExposure() {
        Log.i(TAG, "onADExposure")
    }

    override fun onADClosed() {
        Log.i(TAG, "onADClosed")
    }

    override fun onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication")
    }

    override fun onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay")
    }

    override fun onADReceive() {
        Log.i(TAG, "onADReceive")
    }

    override fun onNoAD(adError: AdError?) {
        // A null adError gives "null" for both fields instead of throwing.
        val text =
            String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError?.errorCode, adError?.errorMsg)
        Log.i(TAG, "onNoAD$text")
    }

    override fun onADClicked() {
        // Logs the clickUrl entry of the banner's ext map, or an empty string when there is no
        // map.
        Log.i(TAG, "onADClicked : " + if (bv?.ext != null) bv?.ext?.get("clickUrl") else "")
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Both checked states set the refresh interval to 30; with no banner built yet, only a
        // failure message is logged.
        if (bv != null) {
            if (isChecked) {
                try {
                    bv?.setRefresh(30)
                    Log.i(TAG, "轮播时间间隔设置为:30")
                } catch (e: NumberFormatException) {
                    Log.i(TAG, "请输入合法的轮播时间间隔")
                }
            } else {
                bv?.setRefresh(30)
                Log.i(TAG, "轮播时间间隔恢复默认")
            }
        } else {
            Log.i(TAG, "轮播时间间隔设置失败")
        }
    }


    override fun initView() {
        val v: WebView = findViewById(R.id.webView)
        webSetting = v.getSettings()
        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSetting?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // Lets the screen follow the sensor into any orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR

        val container: FrameLayout = findViewById(R.id.bannerContainer)
        container.visibility = View.VISIBLE
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        val title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")

        val titlebar: TextView = findViewById(R.id.web_back)
        titlebar.setText(title)

        webSetting?.domStorageEnabled = true
        webSetting?.useWideViewPort = true
        webSetting?.loadWithOverviewMode = true
        webSetting?.javaScriptEnabled = true
        webSetting?.javaScriptCanOpenWindowsAutomatically = true
        // LOAD_NO_CACHE makes each load go to the network instead of the WebView cache.
        webSetting?.cacheMode = WebSettings.LOAD_NO_CACHE

        // A plain client; initListener installs another with fullscreen and progress handling, and
        // whichever call runs last replaces the other.
        val ex = WebChromeClient()
        val webview: WebView = findViewById(R.id.webView)
        webview.setWebChromeClient(ex)

        doRefreshBanner()
    }

    private fun doRefreshBanner() {

        // Hides the keyboard, builds a fresh banner, then asks it to load an ad.
        BannerUtils.hideSoftInput(this)
        getBanner()
        bv?.loadAD()
    }

    private fun getBanner() {
        // Any earlier banner is taken out of the container and destroyed first, so repeated calls
        // leave a single banner view.
        val last = bv
        if (last != null) {
            val bannerContainer = findViewById<FrameLayout>(R.id.bannerContainer)
            bannerContainer.removeView(last)
            last.destroy()
        }
        val mSpaceid = "YOUR_BANNER_POS_ID"
        bv = UnifiedBannerView(this, mSpaceid, this)
        bv?.setRefresh(30)
        val bannerContainer = findViewById<FrameLayout>(R.id.bannerContainer)
        bannerContainer.addView(bv, unifiedBannerLayoutParams)
    }
    private val unifiedBannerLayoutParams: FrameLayout.LayoutParams
        get() {
            val screenSize = Point()
            windowManager.defaultDisplay.getSize(screenSize)
            // Height is the width divided by 6.4, rounded; for example a 1080 px wide screen gives
            // 1080 × 169.
            return FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f))
        }

    override fun initListener() {

        findViewById<TextView>(R.id.web_back).setOnClickListener {
            finish()
        }
        val v: WebView = findViewById(R.id.webView)

        // 设置setWebChromeClient对象
        v.setWebChromeClient(object : WebChromeClient() {
            // A blank full-size frame is shown while the video loads.
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@WebVideoActivity)
                frameLayout.setLayoutParams(
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                return frameLayout
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                // Both arguments are forced non-null, so a null from the WebView throws here.
                showCustomView(view!!, callback!!)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }


            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // With no network, the bar is left unchanged; the error path handles failed loads.
                if (!DisplayUtil.isNetworkAvailable(this@WebVideoActivity)) {
                    return
                }

                if (View.INVISIBLE == findViewById<HProgressBarLoading>(R.id.mTopProgress).getVisibility()) {
                    findViewById<HProgressBarLoading>(R.id.mTopProgress).setVisibility(View.VISIBLE)
                }

                // Below 80 the bar tracks the real value. The first report of 80 or more starts a
                // fill to 100 with duration 3000; reports of 45 then 85 then 100 give
                // setNormalProgress(45), one fill, and nothing for 100.
                if (newProgress >= 80) {
                    if (isContinue) return

                    findViewById<HProgressBarLoading>(R.id.mTopProgress).setCurProgress(
                        100,
                        3000,
                        object : HProgressBarLoading.OnEndListener {
                            override fun onEnd() {
                                finishOperation(true)
                                isContinue = false
                            }
                        })
                    isContinue = true
                } else {
                    findViewById<HProgressBarLoading>(R.id.mTopProgress).setNormalProgress(newProgress)
                }
            }


        })
        v.setWebViewClient(object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling aborts the load on any certificate error.
                handler.cancel()
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                errorOperation()
            }
        })
        // The url comes from the intent extra read in initData.
        findViewById<WebView>(R.id.webView).loadUrl(url)

    }

    private fun errorOperation() {
        // The page is hidden so an error page does not show behind the retry text.
        findViewById<WebView>(R.id.webView).visibility = View.INVISIBLE
        if (View.INVISIBLE == findViewById<HProgressBarLoading>(R.id.mTopProgress).visibility) {
            findViewById<HProgressBarLoading>(R.id.mTopProgress).visibility = View.VISIBLE
        }
        // Fills to 80 and then to 100, each with duration 3500, before reporting the load as
        // failed.
        findViewById<HProgressBarLoading>(R.id.mTopProgress).setCurProgress(
            80,
            3500,
            object : HProgressBarLoading.OnEndListener {
                override fun onEnd() {
                    findViewById<HProgressBarLoading>(R.id.mTopProgress).setCurProgress(
                        100,
                        3500,
                        object : HProgressBarLoading.OnEndListener {
                            override fun onEnd() {
                                finishOperation(false)
                            }
                        })
                }
            })
    }

    /**
     * @param inserted 页面内容加载成功，如果为false,则加载失败
     */
    internal fun finishOperation(inserted: Boolean) {
        findViewById<HProgressBarLoading>(R.id.mTopProgress).setNormalProgress(100)
        // The retry text shows only after a failed load. Tapping it hides the text, shows the
        // WebView again and reloads the same page.
        findViewById<TextView>(R.id.mTvCenterBadnet).visibility = if (inserted) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.mTvCenterBadnet).setOnClickListener {
            findViewById<TextView>(R.id.mTvCenterBadnet).visibility = View.INVISIBLE
            findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
            findViewById<WebView>(R.id.webView).reload()
        }
        // Fades the bar out whatever the outcome.
        hideProgressWithAnim()
    }

    private fun hideProgressWithAnim() {
        val dismissAnim = getDismissAnim(this)
        dismissAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Made invisible after the fade, so the visibility checks above can show it again
                // on the next load.
                findViewById<HProgressBarLoading>(R.id.mTopProgress).visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        findViewById<HProgressBarLoading>(R.id.mTopProgress).startAnimation(dismissAnim)
    }


    private fun getDismissAnim(context: Context): AnimationSet {
        // A one-second alpha fade from fully opaque to fully transparent.
        val set = AnimationSet(context, null)
        val alphaAnim = AlphaAnimation(1f, 0f)
        alphaAnim.duration = 1000
        set.addAnimation(alphaAnim)
        return set
    }

    internal fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        // The holder is added to the decor view, so it covers the whole window, including the area
        // above the activity's own layout.
        val decor = window.decorView as FrameLayout
        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer?.addView(view, COVER_SCREEN_PARAMS)
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        // Kept so hideCustomView can tell the WebView the fullscreen view has been closed.
        customViewCallback = callback
        Log.e(TAG, "我被切换到全屏模式了")
    }

    internal fun hideCustomView() {
        // Returns early when not in fullscreen, so extra calls from the back key and from the
        // WebView do nothing.
        if (customView == null) {
            return
        }
        Log.e(TAG, "我被切换到正常模式了")
        setStatusBarVisibility(true)
        val decor = window.decorView as FrameLayout
        // The container is removed before the callback runs, so the WebView gets its inline view
        // back only after the overlay is gone.
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        val v: WebView = findViewById(R.id.webView)
        v.visibility = View.VISIBLE
    }

    /**
     * 全屏容器界面
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            // A black background fills any area the video view leaves uncovered.
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent): Boolean {
            // Takes every touch, so nothing reaches the page underneath while fullscreen is shown.
            return true
        }

    }

    private fun setStatusBarVisibility(visible: Boolean) {
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        // FLAG_FULLSCREEN is the mask, so passing 0 clears it and passing the flag sets it.
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {

        // Back leaves fullscreen first, then steps back through page history, and closes the
        // activity only when there is no history left. It always returns true to consume the key.
        return when (keyCode) {

            KeyEvent.KEYCODE_BACK -> {
                if (customView != null) {
                    hideCustomView();
                } else {
                    if (findViewById<WebView>(R.id.webView).canGoBack()) {
                        findViewById<WebView>(R.id.webView).goBack()
                    } else {
                        finish()
                    }
                }
                true
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }

    override fun onStop() {
        super.onStop()
        // Each stop reloads the current page, which restarts it along with any media it was
        // playing.
        findViewById<WebView>(R.id.webView).reload()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the current banner; getBanner frees any earlier ones.
        bv?.destroy()
    }

    override fun provideContentViewId(): Int {
        // The views found by id in this class (webView, bannerContainer, mTopProgress,
        // mTvCenterBadnet, web_back) must exist in this layout.
        return R.layout.activity_help
    }
}

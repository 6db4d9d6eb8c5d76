package com.task.engage.net.ui.activity.web

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.task.engage.R
import com.task.engage.net.ui.base.BaseActivity

/**
 * Shows the String extra "title" in the title bar and loads the extra "url". Back goes back in
 * the page history, and closes the screen on the first page.
 */
class BaseWebActivity : BaseActivity() {
    private var webView: WebView? = null

    override fun provideContentViewId(): Int {
        return R.layout.activity_base_web
    }

    override fun initView() {
        webView = findViewById(R.id.base_web)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        findViewById<TextView>(R.id.base_title)?.text = intent.getStringExtra("title")
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        // Links open in this WebView, not in a browser.
        webView?.webViewClient = WebViewClient()
        val url = intent.getStringExtra("url")
        if (url != null) {
            webView?.loadUrl(url)
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.base_back)?.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }
}

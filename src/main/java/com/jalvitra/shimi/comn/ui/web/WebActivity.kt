/*
 * Shows one URL in a full-screen WebView. start() puts the URL into the intent under the name of
 * IntentParamKey.URL, and onCreate reads it back under that same key.
 */
package com.jalvitra.shimi.comn.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.constant.IntentParamKey

/**
 * A page of the web, opened at the URL it is started with.
 */
class WebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(IntentParamKey.URL.name) ?: "")
    }

    companion object {
        fun start(activity: Activity, url: String) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(IntentParamKey.URL.name, url))
        }
    }
}

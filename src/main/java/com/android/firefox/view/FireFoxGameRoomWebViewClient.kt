/*
 * Routes the game page's navigation events to the view's handler. Link navigations become message
 * tasks instead of loads. Page start and finish post view tasks with codes 4 and 5. Main-frame
 * load errors post an error task with code 0.
 */
package com.android.firefox.view

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import unnamed.DispatchRunnable12
import unnamed.FireFoxGameMessageTask
import unnamed.FireFoxGameViewTask

public class FireFoxGameRoomWebViewClient
internal constructor(private val outerView: FireFoxGameView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        outerView.handler.postSafely(FireFoxGameMessageTask(outerView, url))
        // Returning true stops the web view from loading the url itself.
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        outerView.handler.postSafely(FireFoxGameViewTask(outerView, 5))
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        outerView.handler.postSafely(FireFoxGameViewTask(outerView, 4))
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Errors for subresources are ignored; only a failing main document is reported.
        if (request?.isForMainFrame == true) {
            outerView.handler.postSafely(DispatchRunnable12(defaultCode, request, outerView))
        }
    }

    companion object {

        const val defaultCode: Int = 0

    }

}

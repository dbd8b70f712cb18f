/*
 * Turns load events of the rank game WebView into tasks on the rank view's handler. Page start
 * posts FireFoxRankTask with code 5, and page finish posts it with code 4. Main-frame errors post
 * a TaskRunner, and every link navigation is taken over.
 */
package com.android.firefox.view

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import unnamed.FireFoxRankTask
import unnamed.GameRankWebTask
import unnamed.TaskRunner

class RoomGameWebViewClient(val view: FireFoxGameRankView) : WebViewClient() {
    /**
     * Inside these callbacks the view parameter is the WebView, and this.view is the rank view.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        this.view.handler.postSafely(FireFoxRankTask(this.view, 4))
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        this.view.handler.postSafely(FireFoxRankTask(this.view, 5))
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Failed subresource loads are ignored. Only a main page failure is posted.
        if (request?.isForMainFrame == true) {
            this.view.handler.postSafely(TaskRunner(23, request, this.view))
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        this.view.handler.postSafely(GameRankWebTask(this.view,url))
        // Returning true stops the WebView from loading the url itself. GameRankWebTask receives
        // it instead.
        return true
    }

    companion object {
        // Read by GameRankWebTask when it loads a url, as FireFoxGameRoomWebViewClient.defaultCode.
        const val initialValue: Int = 0
    }
}

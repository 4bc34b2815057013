/*
 * Shows one web page inside the app in an embedded WebView, with native buttons above it chosen
 * from the path of the page URL. The per-page state (the WebView, loading, failed and back
 * availability) is keyed on page.url, so switching page resets it, and the WebViewClient writes to
 * that state to drive the progress bar and the error panel. Navigation stays inside the WebView
 * only for URLs that embeddedAllowed accepts. Back walks the WebView history before it closes the
 * screen.
 */
package com.solrivex.android

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import org.json.JSONObject

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebScreen(vm: PadelViewModel, page: WebPage) {
    val context = LocalContext.current
    // Held in state so that back, retry and dispose can reach the instance created later in the
    // AndroidView factory.
    var webView by remember(page.url) { mutableStateOf<WebView?>(null) }
    var loading by remember(page.url) { mutableStateOf(true) }
    var failed by remember(page.url) { mutableStateOf(false) }
    // Only updated in onPageFinished, so it reflects the history as of the last finished load.
    var canGoBack by remember(page.url) { mutableStateOf(false) }
    // Goes back one page while the WebView has history; otherwise it clears vm.webPage, which
    // closes this screen.
    BackHandler {
        if (canGoBack) webView?.goBack() else vm.webPage = null
    }
    // Runs when the URL changes or the screen leaves composition; clearing the reference keeps
    // back and retry from touching a destroyed WebView.
    DisposableEffect(page.url) {
        onDispose {
            webView?.apply {
                stopLoading(); destroy()
            }
            webView = null
        }
    }
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        if (loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        if (failed) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(vm.text("networkError"))
                // Clears the panel first; if the reload fails again, the error callbacks set
                // failed back to true.
                OutlinedButton(onClick = { failed = false; webView?.reload() }) { Text(vm.text("retry")) }
                TextButton(onClick = { openExternal(context, page.url) }) { Text(vm.text("openBrowser")) }
            }
        }
        val uri = runCatching { Uri.parse(page.url) }.getOrNull()
        val parts = uri?.pathSegments.orEmpty()
        val entity = parts.getOrNull(0).orEmpty()
        val entityId = parts.getOrNull(1).orEmpty()
        // Applies to tournament pages other than the one excluded id; the button closes the web
        // page and switches to the "king" subpage.
        if (entity == "tournament" && entityId.isNotBlank() && entityId != "CAL-2026-fip-world-cup" && Routes.validId(entityId)) Button(onClick = { vm.webPage = null; vm.subpage = "king" }, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) { Text(vm.text("kingPredictChampion")) }
        if (entity == "match" && Routes.validId(entityId)) {
            // A missing query parameter becomes an empty string, which must still pass
            // Routes.validId before the match button shows.
            val tournamentId = uri?.getQueryParameter("tournamentId").orEmpty()
            if (Routes.validId(tournamentId)) Button(onClick = { vm.kingPick = KingSubject(vm.division, tournamentId, entityId) }, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) { Text(vm.text("kingPredictMatch")) }
        }
        if (entity == "player" && Routes.validId(entityId)) {
            // The follow or unfollow label is read from vm.favorites() during composition.
            val following = vm.favorites().contains(entityId)
            // Builds a minimal Player from the id and the page title only.
            OutlinedButton(onClick = { vm.toggleFollow(Player(JSONObject().put("id", entityId).put("name", page.title))) }, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) { Text(vm.text(if (following) "unfollow" else "follow")) }
        }
        // Keyed on the URL like the state above, so a new page gets a new WebView in place of the destroyed one.
        if (embeddedAllowed(page.url)) key(page.url) {
            AndroidView(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                factory = { ctx ->
                    WebView(ctx).also { wv ->
                        webView = wv
                        wv.setBackgroundColor(0xFF090D19.toInt())
                        wv.settings.apply {
                            javaScriptEnabled = true
                            domStorageEnabled = true
                            // Blocks file and content URIs, HTTP subresources on the page, and
                            // pop-up windows.
                            allowFileAccess = false; allowContentAccess = false
                            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                            setSupportMultipleWindows(false); javaScriptCanOpenWindowsAutomatically = false
                            safeBrowsingEnabled = true
                            // Appends an app tag to the default user agent instead of replacing
                            // it.
                            userAgentString = "$userAgentString CourtApp-Android/1.0"
                        }
                        // Third-party cookies are refused for this view only.
                        CookieManager.getInstance().setAcceptThirdPartyCookies(wv, false)
                        wv.webViewClient = object : WebViewClient() {
                            // Rechecks every load as it starts, including the first loadUrl and
                            // reload, which do not pass through shouldOverrideUrlLoading; a
                            // disallowed URL is stopped and shown as a failure.
                            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) { if (url != null && embeddedAllowed(url)) { loading = true; failed = false } else { view.stopLoading(); failed = true; loading = false } }
                            override fun onPageFinished(view: WebView, url: String?) {
                                loading = false
                                canGoBack = view.canGoBack()
                                // Adds a style once so bracket/draw boards keep overscroll and touch panning to themselves.
                                view.evaluateJavascript("""
(function(){
  if(document.getElementById('padel-android-bracket-style'))return;
  var s=document.createElement('style');
  s.id='padel-android-bracket-style';
  s.textContent='.tournament-bracket-viewport,.bracket-board,.wc-bracket-board,.wc-draw{overscroll-behavior:contain;touch-action:pan-x pan-y;}';
  document.documentElement.appendChild(s);
})();""".trimIndent(), null)
                            }
                            // Errors from subresources such as images or scripts are ignored; only
                            // a main-frame failure shows the panel.
                            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) { if (request.isForMainFrame) { failed = true; loading = false } }
                            // Any main-frame status of 400 or higher, such as 404, counts as a
                            // failure.
                            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) { if (request.isForMainFrame && response.statusCode >= 400) { failed = true; loading = false } }
                            // Any certificate error cancels the request instead of proceeding.
                            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) { handler.cancel() }
                            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                                // Returning false lets the WebView load the URL itself, so
                                // subframe navigations are never filtered here.
                                if (!request.isForMainFrame) return false
                                val raw = request.url.toString()
                                if (embeddedAllowed(raw)) return false
                                // Off-site links open externally only on a user tap and only if
                                // Routes.safeExternal accepts them; returning true means the
                                // WebView never loads them either way.
                                if (request.hasGesture() && Routes.safeExternal(raw)) openExternal(context, raw)
                                return true
                            }
                        }
                        // The URL already passed embeddedAllowed in the check above.
                        wv.loadUrl(page.url)
                    }
                },
            )
        } else Text(vm.text("authError"), modifier = Modifier.padding(20.dp))
    }
}

// Pages that may be shown inside the app: safe web routes, plus the account privacy page.
internal fun embeddedAllowed(url: String): Boolean =
    Routes.safeWeb(url) || runCatching {
        // Accepts only https on that one host with the default port, no user info and a path of
        // exactly "/privacy"; a parse exception yields false.
        val uri = Uri.parse(url)
        uri.scheme == "https" && uri.host == "ios-accounts.sportsapp.example" && uri.port == -1 && uri.userInfo == null && uri.path == "/privacy"
    }.getOrDefault(false)

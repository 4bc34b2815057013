package com.solrivex.android

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/** The first WebView in [view]'s tree, or null when the screen shows none. */
internal fun webView(view: View): WebView? = view as? WebView
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

/*
 * A page title paired with its URL.
 */
package com.solrivex.android

data class WebPage(val title: String, val url: String)

/*
 * Builds a click handler that passes the entry's "deepLink" and "title" values to openInboxLink.
 */
package com.solrivex.android

import org.json.JSONObject

fun inboxLinkAction(viewModel: PadelViewModel, item: JSONObject): () -> Unit = {
    viewModel.openInboxLink(item.text("deepLink"), item.text("title"))
}

/*
 * Wraps a PadelViewModel as a no-argument callback that calls refresh().
 */
package com.solrivex.android

private class StatusBlockRefresh(private val model: PadelViewModel): () -> Unit {
    override fun invoke() {
        model.refresh()
    }
}

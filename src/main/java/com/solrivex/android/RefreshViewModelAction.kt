/*
 * Wraps a view model's refresh call as a plain no-argument function value.
 */
package com.solrivex.android

internal class RefreshViewModelAction(private val receiver: PadelViewModel) : () -> Unit {
    override fun invoke() = receiver.refresh()
}

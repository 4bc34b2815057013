/*
 * Returns the view model's refresh as a bound function reference, used by ErrorCard as its
 * button's onClick.
 */
package com.solrivex.android

fun refreshAction(viewModel: PadelViewModel): () -> Unit = viewModel::refresh

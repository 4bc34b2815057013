/*
 * Fills the whole screen with a Surface that uses the app's background and text colors, then hands
 * the view model on to PadelAppInnerContent.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PadelAppSurfaceContent(vm: PadelViewModel) {
    Surface(modifier = Modifier.fillMaxSize(), color = background, contentColor = padelText) {
        PadelAppInnerContent(vm)
    }
}

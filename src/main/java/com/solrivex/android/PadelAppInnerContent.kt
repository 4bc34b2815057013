/*
 * Shows MainShell once vm.introComplete is true, and IntroScreen until then.
 */
package com.solrivex.android

import androidx.compose.runtime.Composable

@Composable
fun PadelAppInnerContent(vm: PadelViewModel) {
    if (vm.introComplete) {
        MainShell(vm)
    } else {
        IntroScreen(vm)
    }
}

/*
 * A click handler that calls one of four Kotlin reset, dismiss or reload callbacks, chosen by
 * kind, and hands each the same two MutableState objects it holds.
 */
package com.solrivex.android;

import androidx.compose.runtime.MutableState;

import functions.ClickAction;

public final class ScreenAction implements ClickAction {
    public final int kind;
    public final MutableState first;
    public final MutableState second;

    public ScreenAction(int kind, MutableState first, MutableState second) { this.kind = kind; this.first = first; this.second = second; }

    @Override public final Object invoke() {
        switch (kind) {
            case 0: return ExtraScreensKt$ContactScreen$1$1.resetContactForm(first, second);
            case 1: return ScreensKt$CalendarScreen$3$1$1$4.resetSeasonAndCollapse(first, second);
            case 2: return AccountScreenKt.dismissAuthSnack(first, second);
            // Reached for kind 3 and for any value outside 0 to 2.
            default: return WebScreenKt.reload(first, second);
        }
    }
}

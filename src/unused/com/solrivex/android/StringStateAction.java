/*
 * Wraps a no-argument action that writes a captured String into a captured MutableState through
 * one of two updateText handlers. Kind 0 uses the history-screen handler; any other kind uses the
 * KingScreensKt one.
 */
package com.solrivex.android;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StringStateAction implements Function0 {
    public final int kind;
    public final String text;
    public final MutableState state;

    /**
     * Text and state are fixed here, so each invoke passes the same text to the handler.
     */
    public StringStateAction(String text, MutableState state, int kind) {
        this.kind = kind;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String newText = text;
                return ScreensKt$HistoryScreen$2$1$4.updateText(state, newText);
            }
            default: {
                String newText = text;
                return KingScreensKt.updateText(state, newText);
            }
        }
    }
}

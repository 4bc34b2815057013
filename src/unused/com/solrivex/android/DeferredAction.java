/*
 * A click handler that defers one of four Kotlin screen callbacks. It stores the callback's
 * arguments in four untyped slots and casts them back by kind when invoked.
 */
package com.solrivex.android;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.P_2;

import org.json.JSONObject;

import functions.ClickAction;

public final class DeferredAction implements ClickAction {
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object first;

    /**
     * Serves kinds 0 and 1. Owner goes to second, key to third, data to fourth and extra to first,
     * which matches the casts in invoke; for example, kind 0 needs a PadelViewModel, a String, a
     * JSONObject and a MutableState.
     */
    public DeferredAction(Object owner, String key, Object data, Object extra, int kind) { this.kind = kind; this.second = owner; this.third = key; this.fourth = data; this.first = extra; }
    public DeferredAction(PadelViewModel viewModel, P_2 scope, MutableState refreshKey, Context context) { kind = 3; this.second = viewModel; this.third = scope; this.first = refreshKey; this.fourth = context; }
    public DeferredAction(MutableState ct, MutableState err, MutableState msg, MutableState completed) { kind = 2; first = ct; second = err; third = msg; fourth = completed; }

    @Override public final Object invoke() {
        switch (kind) {
            case 0: return ExtraScreensKt$PopupHost$7$1.submitPopupForm((PadelViewModel) second, (String) third, (JSONObject) fourth, (MutableState) first);
            case 1: return ScreensKt$ArticleScreen$1$1$1$3.shareArticle((Context) second, (String) third, (NewsEntry) fourth, (ReaderArticle) first);
            case 2: return AccountScreenKt.switchToResetRequest((MutableState) first, (MutableState) second, (MutableState) third, (MutableState) fourth);
            // Every kind other than 0, 1 or 2 lands here, and a slot holding the wrong type throws
            // ClassCastException.
            default: return KingScreensKt.kingProfileLoader((PadelViewModel) second, (P_2) third, (MutableState) first, (Context) fourth);
        }
    }
}

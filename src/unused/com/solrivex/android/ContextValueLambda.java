/*
 * Holds one captured value and a kind code. On click, the value is cast to the type the kind
 * implies and passed to one of five handlers.
 */
package com.solrivex.android;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;

import functions.ClickAction;

public final class ContextValueLambda implements ClickAction {
    public final Object value;

    public final int kind;

    /**
     * Kinds 0 to 3 need value to be a MutableIntState; every other kind needs a Context, or invoke
     * throws ClassCastException.
     */
    public ContextValueLambda(Object value, int kind) {
        super();
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return KingScreensKt$KingLeaderboardPage$2$1$8$1.onClick((MutableIntState) value);
            }
            case 1: {
                return KingScreensKt$KingPublicProfileSheet$2$1$1$2$1.onClick((MutableIntState) value);
            }
            case 2: {
                return KingScreensKt.marketContentAction((MutableIntState) value);
            }
            case 3: {
                return KingScreensKt.kingPredictionsCounter((MutableIntState) value);
            }
            default: {
                // Every kind outside 0 to 3 reaches this branch, which is the only one that treats
                // value as a Context.
                return MainActivityKt$MoreScreen$1$1$2$1.onExternalAction((Context) value);
            }
        }
    }
}

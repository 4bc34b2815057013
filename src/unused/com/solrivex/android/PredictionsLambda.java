/*
 * Captures a name and two state holders and, on click, passes them to one of two screen handlers
 * chosen by kind.
 */
package com.solrivex.android;

import androidx.compose.runtime.MutableState;

import functions.ClickAction;

public final class PredictionsLambda implements ClickAction {
    public final String name;

    public final MutableState firstState;

    public final MutableState secondState;

    public final int kind;

    public PredictionsLambda(String name, MutableState firstState, MutableState secondState,
        int kind) {
        super();
        this.kind = kind;
        this.name = name;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return KingScreensKt$KingPredictionsScreen$2$1$4$4.onClick(name, firstState, secondState);
            }
            // Kind 0 goes to the predictions handler; every other kind goes to the matches handler
            // with the same three arguments in the same order.
            default: {
                return ScreensKt$MatchesScreen$2$1$2.onClick(name, firstState, secondState);
            }
        }
    }
}

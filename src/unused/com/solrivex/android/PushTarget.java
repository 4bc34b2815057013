/*
 * Wraps a one-argument callback whose captured object and argument types depend on kind. Kind 0
 * maps a Player to a name using the view model. Kind 1 passes a token String to
 * PushRegistrar.onTokenObtained. Other kinds build a player display name from a captured String.
 */
package com.solrivex.android;

import kotlin.jvm.functions.Function1;

public final class PushTarget implements Function1 {
    public final int kind;
    /**
     * This must be a PadelViewModel for kinds 0 and 1 and a String otherwise, or invoke throws
     * ClassCastException.
     */
    public final Object captured;

    public PushTarget(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                return ScreensKt$TeamStatisticsScreen$2$1$1.playerName((PadelViewModel) captured, (Player) value);
            }
            case 1: {
                return PushRegistrar.onTokenObtained((PadelViewModel) captured, (String) value);
            }
            // Any kind other than 0 and 1 reaches this branch, so the argument must be a Player.
            default: {
                return ExtraScreensKt.playerDisplayName((String) captured, (Player) value);
            }
        }
    }
}

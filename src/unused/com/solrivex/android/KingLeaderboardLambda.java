/*
 * Captures a standing, the view model and a state holder, and on click passes all three to one of
 * two handlers chosen by kind.
 */
package com.solrivex.android;

import androidx.compose.runtime.MutableState;

import functions.ClickAction;

public final class KingLeaderboardLambda implements ClickAction {
    public final KingStanding standing;

    public final PadelViewModel model;

    public final MutableState state;

    public final int kind;

    /**
     * The kind is the last parameter but is assigned first; the order has no effect because every
     * field is final and independent.
     */
    public KingLeaderboardLambda(KingStanding standing, PadelViewModel model, MutableState state,
        int kind) {
        super();
        this.kind = kind;
        this.standing = standing;
        this.model = model;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return KingScreensKt$KingLeaderboardPage$2$1$6$1.onClick(standing, model, state);
            }
            // Any kind except 0 takes this branch; both branches receive the same three values in
            // the same order.
            default: {
                return KingScreensKt$KingLeaderboardPage$2$1$7.onClick(standing, model, state);
            }
        }
    }
}

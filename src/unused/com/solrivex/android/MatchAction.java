/*
 * Wraps a no-argument click action for a match. The kind is set by which constructor is used, not
 * by a parameter. Kind 0 opens the King pick flow for the match; kind 1 opens the match itself.
 */
package com.solrivex.android;

import kotlin.jvm.functions.Function0;

public final class MatchAction implements Function0 {
    public final int kind;
    public final Match match;
    public final PadelViewModel viewModel;

    /**
     * Passing the match first gives kind 1 (openMatch). Passing the view model first, in the other
     * constructor, gives kind 0 (openKingPick).
     */
    public MatchAction(Match match, PadelViewModel viewModel) {
        this.kind = 1;
        this.match = match;
        this.viewModel = viewModel;
    }

    public MatchAction(PadelViewModel viewModel, Match match) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.match = match;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                PadelViewModel viewModel = this.viewModel;
                return ComponentsKt$MatchCard$2.openKingPick(match, viewModel);
            }
            default: {
                return ComponentsKt.openMatch(match, viewModel);
            }
        }
    }
}

/*
 * Wraps a two-argument composable callback that re-runs either a match card or a national-tie
 * card. Both receive the captured item, the view model, a compact flag, two indices, and the
 * composer and mask from the call.
 */
package com.solrivex.android;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class MatchComposable implements Function2 {
    public final int kind;
    /**
     * This must be a Match when kind is 0 and a NationalTie for any other kind, or invoke throws
     * ClassCastException.
     */
    public final Object captured;
    public final PadelViewModel viewModel;
    public final boolean compact;
    public final int rowIndex;
    public final int columnIndex;

    public MatchComposable(Object captured, PadelViewModel viewModel, boolean compact, int rowIndex, int columnIndex, int kind) {
        this.kind = kind;
        this.captured = captured;
        this.viewModel = viewModel;
        this.compact = compact;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    @Override
    public final Object invoke(Object composer, Object mask) {
        switch (kind) {
            case 0: {
                Match item = (Match) captured;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return ComponentsKt.matchCardRestart(item, viewModel, compact, rowIndex, columnIndex, composerRef, maskValue);
            }
            // Any kind other than 0, including negative values, takes this nationalTieCardRestart
            // branch.
            default: {
                NationalTie item = (NationalTie) captured;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return ComponentsKt.nationalTieCardRestart(item, viewModel, compact, rowIndex, columnIndex, composerRef, maskValue);
            }
        }
    }
}

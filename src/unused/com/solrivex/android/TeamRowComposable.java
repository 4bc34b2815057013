/*
 * Captures a team row, the view model and an index and, when composed, renders the row through one
 * of two composable functions chosen by kind.
 */
package com.solrivex.android;

import androidx.compose.runtime.Composer;

import functions.ComposableContent;

public final class TeamRowComposable implements ComposableContent {
    public final TeamRow row;

    public final PadelViewModel viewModel;

    public final int index;

    public final int kind;

    public TeamRowComposable(TeamRow row, PadelViewModel viewModel, int index, int kind) {
        super();
        this.kind = kind;
        this.row = row;
        this.viewModel = viewModel;
        this.index = index;
    }

    /**
     * The composer and flags arrive untyped and are cast to Composer and Integer before either
     * renderer is called.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0: {
                return ScreensKt.teamRowCard(row, viewModel, index, (Composer) composer, (Integer) flags);
            }
            // Kind 0 renders through teamRowCard; every other value uses teamRowLine with
            // identical arguments.
            default: {
                return ScreensKt.teamRowLine(row, viewModel, index, (Composer) composer, (Integer) flags);
            }
        }
    }
}

/*
 * A single composable-content class that stands in for three screen pieces. It picks which Kotlin
 * composable to call by kind and passes the stored view model, subject, flag and count along with
 * the Composer and Integer it receives.
 */
package com.solrivex.android;

import androidx.compose.runtime.Composer;

import functions.ComposableContent;

public final class ComposeBlock implements ComposableContent {
    public final int kind;
    public final Object subject;
    public final PadelViewModel viewModel;
    public final boolean flag;
    public final int count;

    /**
     * Kind 0 calls kingMarketPanel and kind 1 calls kingMarketContent, and subject must then be a
     * KingSubject. Any other kind falls to the tournament branch.
     */
    public ComposeBlock(PadelViewModel viewModel, KingSubject subject, boolean flag, int count, int kind) { this.kind = kind; this.subject = subject; this.viewModel = viewModel; this.flag = flag; this.count = count; }
    public ComposeBlock(Tournament tournament, PadelViewModel viewModel, boolean loading, int limit) { kind = 2; this.subject = tournament; this.viewModel = viewModel; this.flag = loading; this.count = limit; }

    @Override public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: return KingScreensKt.kingMarketPanel(viewModel, (KingSubject) subject, flag, count, (Composer) p1, (Integer) p2);
            case 1: return KingScreensKt.kingMarketContent(viewModel, (KingSubject) subject, flag, count, (Composer) p1, (Integer) p2);
            default: return ScreensKt.tournamentCard((Tournament) subject, viewModel, flag, count, (Composer) p1, (Integer) p2);
        }
    }
}

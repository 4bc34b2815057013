/*
 * Builds one of three lazy lists by passing the LazyListScope it is invoked with, plus stored
 * state, to a Kotlin list builder chosen by kind.
 */
package com.solrivex.android;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class LazyScreenContent implements Function1 {
    public final int kind;
    public final PadelViewModel viewModel;
    /**
     * The three state slots hold different things for each kind, and each constructor fills them
     * in its own order, which invoke must mirror.
     */
    public final Object state1;
    public final Object state2;
    public final Object state3;

    public LazyScreenContent(PadelViewModel viewModel, MutableState actionRunning, MutableState resendCooldown, MutableState resendCount) { kind = 0; this.viewModel = viewModel; this.state1 = actionRunning; this.state2 = resendCooldown; this.state3 = resendCount; }
    /**
     * Kind 1 puts the LoadState in state3 and the two MutableStates in state1 and state2.
     */
    public LazyScreenContent(LoadState state, PadelViewModel viewModel, MutableState loadingMore, MutableState appendError) { kind = 1; this.state3 = state; this.viewModel = viewModel; this.state1 = loadingMore; this.state2 = appendError; }
    /**
     * Kind 2 puts the JSON in state1, the LoadState in state2 and the filtered list in state3, so
     * invoke reads them back in that order.
     */
    public LazyScreenContent(List filteredRankings, PadelViewModel viewModel, LoadState rankingsState, JSONObject rankingDetailsJson) { kind = 2; this.state1 = rankingDetailsJson; this.state2 = rankingsState; this.state3 = filteredRankings; this.viewModel = viewModel; }

    @Override public final Object invoke(Object p1) {
        switch (kind) {
            case 0: return ExtraScreensKt.buildScreenItems(viewModel, (MutableState) state1, (MutableState) state2, (MutableState) state3, (LazyListScope) p1);
            case 1: return ScreensKt.buildContentList((LoadState) state3, viewModel, (MutableState) state1, (MutableState) state2, (LazyListScope) p1);
            default: {
                LazyListScope LazyColumn = (LazyListScope) p1;
                return ScreensKt.buildRankingsList((JSONObject) state1, (LoadState) state2, (List) state3, viewModel, LazyColumn);
            }
        }
    }
}

/*
 * Wraps a one-argument callback with three uses chosen by kind. Kind 0 handles a typed String for
 * an account-form field. Kind 1 builds a tournament's match list in a LazyListScope. Kind 2 builds
 * the history list in a LazyListScope. Each constructor fixes the kind and places its values in
 * the shared generic fields, and invoke casts them back.
 */
package com.solrivex.android;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListScopeContent implements Function1 {
    public final int kind;
    public final MutableState state;
    /**
     * The first to fourth fields hold different types per kind, for example a List in first for
     * kind 1 but a MutableState for kinds 0 and 2.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ListScopeContent(MutableState state, MutableState one, MutableState two, MutableState three, MutableState four) {
        this.kind = 0;
        this.state = state;
        this.first = one;
        this.second = two;
        this.third = three;
        this.fourth = four;
    }

    /**
     * For kind 2, the viewModel argument goes into third and the MutableState named three goes
     * into first. The default branch reads them back from those same slots.
     */
    public ListScopeContent(LoadState loadState, MutableState state, PadelViewModel viewModel, MutableState three, MutableIntState four) {
        this.kind = 2;
        this.second = loadState;
        this.state = state;
        this.third = viewModel;
        this.first = three;
        this.fourth = four;
    }

    /**
     * For kind 1, the MutableState goes into the dedicated state field rather than a generic one,
     * and is passed to tournamentMatchesList from there.
     */
    public ListScopeContent(List list, LoadState loadState, PadelViewModel viewModel, MutableState state, Tournament tournament) {
        this.kind = 1;
        this.first = list;
        this.second = loadState;
        this.third = viewModel;
        this.state = state;
        this.fourth = tournament;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                MutableState one = (MutableState) first;
                MutableState two = (MutableState) second;
                MutableState three = (MutableState) third;
                MutableState four = (MutableState) fourth;
                String value = (String) arg;
                return AccountScreenKt.onFieldChange(state, one, two, three, four, value);
            }
            case 1: {
                List list = (List) first;
                LoadState loadState = (LoadState) second;
                PadelViewModel viewModel = (PadelViewModel) third;
                Tournament tournament = (Tournament) fourth;
                LazyListScope lazyListScope = (LazyListScope) arg;
                return ScreensKt.tournamentMatchesList(list, loadState, viewModel, state, tournament, lazyListScope);
            }
            // This default branch serves kind 2. The MutableState in state and the one in first
            // are both passed to historyList, in that order.
            default: {
                LoadState loadState = (LoadState) second;
                PadelViewModel viewModel = (PadelViewModel) third;
                MutableState mutableState = (MutableState) first;
                MutableIntState intState = (MutableIntState) fourth;
                LazyListScope lazyListScope = (LazyListScope) arg;
                return ScreensKt.historyList(loadState, state, viewModel, mutableState, intState, lazyListScope);
            }
        }
    }
}

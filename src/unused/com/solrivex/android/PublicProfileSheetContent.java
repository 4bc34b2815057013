/*
 * Captures everything the public profile sheet needs. When the lazy list builder calls invoke with
 * its scope, all of it is forwarded to a single content builder. There is only one path and no
 * kind switch.
 */
package com.solrivex.android;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import functions.ClickAction;
import kotlin.jvm.functions.Function1;

public final class PublicProfileSheetContent implements Function1 {
    public final PadelViewModel viewModel;

    public final KingStanding standing;

    public final String title;

    public final ClickAction onClick;

    public final MutableState filterState;

    public final MutableState sortState;

    public final MutableIntState pageState;

    /**
     * The fields are assigned in a different order from the parameters; since each is final and
     * independent, the order has no effect.
     */
    public PublicProfileSheetContent(PadelViewModel viewModel, KingStanding standing, String title,
        ClickAction onClick, MutableState filterState, MutableState sortState,
        MutableIntState pageState) {
        super();
        this.viewModel = viewModel;
        this.filterState = filterState;
        this.sortState = sortState;
        this.pageState = pageState;
        this.standing = standing;
        this.title = title;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object lazyListScope) {
        // The call's argument order differs from the constructor's: the three state holders come
        // before standing, title and onClick, and the scope comes last. An object that is not a
        // LazyListScope fails the cast.
        return KingScreensKt$KingPublicProfileSheet$2.publicProfileSheetContent(viewModel, filterState, sortState, pageState, standing, title, onClick, (LazyListScope) lazyListScope);
    }
}

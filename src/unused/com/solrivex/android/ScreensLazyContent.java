/*
 * Captures the full state of a list screen. When the lazy list builder calls invoke with its
 * scope, all of it is forwarded to one content builder in a single call. There is only one path
 * and no kind switch.
 */
package com.solrivex.android;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class ScreensLazyContent implements Function1 {
    public final JSONObject homeJson;

    public final JSONObject awayJson;

    public final PadelViewModel viewModel;

    public final List extraItems;

    public final MutableState stateTwo;

    public final MutableState stateThree;

    public final LoadState loadState;

    /**
     * Stored as Object even though the constructor only accepts a List; invoke casts it back to
     * List before the call.
     */
    public final Object items;

    public final List firstList;

    public final ArrayList secondList;

    public final MutableState stateOne;

    /**
     * The parameter order here matches the order invoke passes the values on. Swapping two
     * arguments of the same type would change, with no error, which list or state the screen
     * reads.
     */
    public ScreensLazyContent(JSONObject homeJson, JSONObject awayJson, List firstList,
        ArrayList secondList, LoadState loadState, PadelViewModel viewModel,
        List items, List extraItems, MutableState stateOne,
        MutableState stateTwo, MutableState stateThree) {
        super();
        this.homeJson = homeJson;
        this.awayJson = awayJson;
        this.firstList = firstList;
        this.secondList = secondList;
        this.loadState = loadState;
        this.viewModel = viewModel;
        this.items = items;
        this.extraItems = extraItems;
        this.stateOne = stateOne;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
    }

    @Override
    public final Object invoke(Object lazyListScope) {
        // The scope is passed last; a receiver that is not a LazyListScope fails the cast.
        return ScreensKt.screenListContent(homeJson, awayJson, firstList, secondList, loadState, viewModel, (List) items, extraItems, stateOne, stateTwo, stateThree, (LazyListScope) lazyListScope);
    }
}

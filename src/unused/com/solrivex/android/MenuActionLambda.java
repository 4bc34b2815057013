/*
 * Holds three captured values and a kind code. On click, it casts them to the types that kind
 * implies and calls one of six menu, settings or web handlers. What first, second and state hold
 * varies by kind, so the values must be placed to fit the branch.
 */
package com.solrivex.android;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;

import functions.ClickAction;
import kotlin.jvm.functions.Function1;

public final class MenuActionLambda implements ClickAction {
    public final Object first;

    public final Object state;

    public final Object second;

    public final int kind;

    /**
     * Fixes kind 3. Here the second parameter fills state and the third fills second, which is the
     * order case 3 passes them on in.
     */
    public MenuActionLambda(PadelViewModel first, MutableState state,
        MutableState second) {
        super();
        this.kind = 3;
        this.first = first;
        this.state = state;
        this.second = second;
    }

    /**
     * The general constructor takes second before state, the reverse of the three-argument
     * constructor.
     */
    public MenuActionLambda(Object first, Object second, Object state, int kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return KingScreensKt$KingTournamentMenu$1$4.onClick((Function1) first, (Tournament) second, (MutableState) state);
            }
            case 1: {
                return MainActivityKt$LanguageMenu$1$4.onClick((PadelViewModel) first, (String) second, (MutableState) state);
            }
            case 2: {
                // Kind 2 is the only branch that reads the view model from state instead of first,
                // and it expects a Context in first.
                return MainActivityKt$SettingsScreen$1$2.onClick((Context) first, (ManagedActivityResultLauncher) second, (PadelViewModel) state);
            }
            case 3: {
                return WebScreenKt.applyWebState((PadelViewModel) first, (MutableState) state, (MutableState) second);
            }
            case 4: {
                return WebScreenKt.openWebLink((PadelViewModel) first, (String) second, (String) state);
            }
            // Kinds 5 and above, and negative kinds, all land here.
            default: {
                return WebScreenKt.toggleFollow((PadelViewModel) first, (String) second, (WebPage) state);
            }
        }
    }
}

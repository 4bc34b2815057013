/*
 * Bundles up to two captured values with a kind code and, on click, routes them to one of six
 * handlers. The general constructor stores first and second as given. The two-argument constructor
 * fixes kind 5 and lays the values out for the default branch.
 */
package com.solrivex.android;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import org.json.JSONObject;

import functions.ClickAction;
import kotlin.jvm.functions.Function1;

public final class ActionLambda implements ClickAction {
    public final Object first;

    public final Object second;

    public final int kind;

    public ActionLambda(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The parameters are stored crosswise: state goes into first and viewModel into second, which
     * is the order the default branch casts them in.
     */
    public ActionLambda(PadelViewModel viewModel, MutableState state) {
        super();
        this.kind = 5;
        this.first = state;
        this.second = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Kinds 0 to 4 must be built with the general constructor, with first and second
                // typed to fit the casts in their branch.
                return KingScreensKt$KingLeaderboardPage$2$1$10.onClick((MutableState) first, (MutableIntState) second);
            }
            case 1: {
                return ScreensKt$MatchesScreen$2$1$4.onClick((PadelViewModel) first, (JSONObject) second);
            }
            case 2: {
                return ScreensKt$PlayersScreen$3$1$5.onClick((Integer) first, (MutableIntState) second);
            }
            case 3: {
                return ComponentsKt.openLink((Context) first, (String) second);
            }
            case 4: {
                // Kind 4 reads the text from second and the callback from first, the reverse of
                // kind 3's layout with the Context first and the String second.
                return ComponentsKt.emitText((String) second, (Function1) first);
            }
            // Every kind outside 0 to 4 lands here, including the 5 that the two-argument
            // constructor sets.
            default: {
                return KingScreensKt.kingStateAction((PadelViewModel) second, (MutableState) first);
            }
        }
    }
}

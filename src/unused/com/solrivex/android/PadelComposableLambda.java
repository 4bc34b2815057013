/*
 * Packs the arguments for one of three composable item renderers into one object, and picks the
 * renderer by kind when the composition calls invoke with the composer and the change flags. What
 * data and title hold depends on kind, so the constructor arguments must fit the branch that kind
 * selects.
 */
package com.solrivex.android;

import androidx.compose.runtime.Composer;

import org.json.JSONObject;

import functions.ClickAction;
import functions.ComposableContent;

public final class PadelComposableLambda implements ComposableContent {
    public final PadelViewModel viewModel;

    public final Object data;

    public final boolean flag;

    public final Object title;

    public final int index;

    public final int kind;

    /**
     * All fields are final and set once; the kind chosen here fixes which cast invoke applies to
     * data and title.
     */
    public PadelComposableLambda(PadelViewModel viewModel, Object data, boolean flag, Object title,
        int index, int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
        this.data = data;
        this.flag = flag;
        this.title = title;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0: {
                // Kinds 0 and 1 expect a JSONObject item and a String title. They differ only in
                // which renderer receives the same seven arguments.
                return KingScreensKt.kingHistoryItem(viewModel, (JSONObject) data, flag, (String) title, index, (Composer) composer, (Integer) flags);
            }
            case 1: {
                return KingScreensKt.kingAchievementItem(viewModel, (JSONObject) data, flag, (String) title, index, (Composer) composer, (Integer) flags);
            }
            default: {
                // Every kind other than 0 and 1 lands here, so data must be a KingStanding and
                // title a ClickAction, or the casts throw ClassCastException.
                return KingScreensKt.standingRow(viewModel, (KingStanding) data, flag, (ClickAction) title, index, (Composer) composer, (Integer) flags);
            }
        }
    }
}

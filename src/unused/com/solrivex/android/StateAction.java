/*
 * Wraps a no-argument action that calls one of twenty-one handlers, chosen by kind. Each handler
 * receives only the captured MutableState. They cover dialogs, popups, menus, toggles and the
 * search bar across the account, King, main and list screens. All behaviour comes from the
 * handler; this class only dispatches.
 */
package com.solrivex.android;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateAction implements Function0 {
    public final int kind;
    public final MutableState state;

    /**
     * The caller chooses kind, and must match it to the intended handler, since any MutableState
     * is accepted for every kind.
     */
    public StateAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kinds 0 to 4 call handlers on screen-specific classes such as
            // AccountScreenKt$AccountScreen$3. Kinds 5 to 19 call top-level handlers on the screen
            // files.
            case 0: {
                return AccountScreenKt$AccountScreen$3.dismissDeleteConfirm(state);
            }
            case 1: {
                return AccountScreenKt$AccountScreen$6$13.onTogglePasswordVisibility(state);
            }
            case 2: {
                return ExtraScreensKt$PopupHost$7$1.closePopup(state);
            }
            case 3: {
                return KingScreensKt$KingBadgeTile$4.hideDetail(state);
            }
            case 4: {
                return KingScreensKt$KingMarketContent$3$3.closeMarketDialog(state);
            }
            case 5: {
                return AccountScreenKt.showDialog(state);
            }
            case 6: {
                return ComponentsKt.toggleExpanded(state);
            }
            case 7: {
                return ExtraScreensKt.dismissPopup(state);
            }
            // Kinds 8 and 15 both act on the tournament menu but call different handlers:
            // tournamentMenuSelect and tournamentMenuAction.
            case 8: {
                return KingScreensKt.tournamentMenuSelect(state);
            }
            case 9: {
                return KingScreensKt.kingMarketToggle(state);
            }
            case 10: {
                return KingScreensKt.kingPredictionsItemToggle(state);
            }
            case 11: {
                return KingScreensKt.kingPredictionsHeaderToggle(state);
            }
            case 12: {
                return KingScreensKt.kingLeaderboardToggle(state);
            }
            case 13: {
                return KingScreensKt.badgeTileToggle(state);
            }
            case 14: {
                return KingScreensKt.badgeTileAction(state);
            }
            case 15: {
                return KingScreensKt.tournamentMenuAction(state);
            }
            case 16: {
                return MainActivityKt.showLanguageMenu(state);
            }
            case 17: {
                return MainActivityKt.hideLanguageMenu(state);
            }
            case 18: {
                return ScreensKt.toggleSortMenu(state);
            }
            case 19: {
                return ScreensKt.toggleFilterMenu(state);
            }
            // Kind 20 lands here, and so does any value above 20 or below 0. An unexpected kind
            // therefore toggles the search bar instead of failing.
            default: {
                return ScreensKt.toggleSearchBar(state);
            }
        }
    }
}

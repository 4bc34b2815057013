/*
 * One Function1 class serves 24 callbacks. It holds a single MutableState and, by kind, hands that
 * state plus the incoming argument to a Kotlin handler. Every kind except 14 and the default casts
 * the argument to String.
 */
package com.solrivex.android;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class StateTextHandler implements Function1 {
    public final int kind;
    /**
     * This is the one state that every branch receives, and the same instance is passed to
     * whichever handler kind picks.
     */
    public final MutableState state;

    /**
     * kind selects the branch in invoke; values 0 to 22 are explicit, and every other value takes
     * the disposeWebView branch.
     */
    public StateTextHandler(MutableState state, int kind) { this.kind = kind; this.state = state; }

    @Override public final Object invoke(Object p1) {
        switch (kind) {
            // Each String branch casts p1, so a non-String argument throws ClassCastException
            // before the handler runs.
            case 0: return ExtraScreensKt$SearchScreen$2$1$1.setSearchQuery(state, (String) p1);
            case 1: return ExtraScreensKt$SearchScreen$2$1$2.setSearchFilter(state, (String) p1);
            case 2: return KingScreensKt$KingAchievementsPage$1$1$1$5.onFilterSelected(state, (String) p1);
            case 3: return KingScreensKt$KingLeaderboardPage$2$1$1.onBoardScopeChange(state, (String) p1);
            case 4: return KingScreensKt$KingLeaderboardPage$2$1$2.onSelectionChanged(state, (String) p1);
            case 5: return ScreensKt$CalendarScreen$3$2$1$1.selectCategory(state, (String) p1);
            case 6: return ScreensKt$MatchesScreen$2$1$9.setSort(state, (String) p1);
            case 7: return ScreensKt$NewsScreen$1$1$2.setNewsCategory(state, (String) p1);
            case 8: return ScreensKt$NewsScreen$1$1$3.updateQuery(state, (String) p1);
            case 9: return ScreensKt$PlayersScreen$3$1$1.onQueryChange(state, (String) p1);
            case 10: return ScreensKt$RankingsScreen$1$1$1.onRankingDivisionChange(state, (String) p1);
            case 11: return ScreensKt$RankingsScreen$1$1$2.onRankingRegionChange(state, (String) p1);
            case 12: return ScreensKt$RankingsScreen$1$1$3.onRankingPeriodChange(state, (String) p1);
            case 13: return AccountScreenKt.updateLimitedText(state, (String) p1);
            // Kind 14 expects a SemanticsPropertyReceiver, not text.
            case 14: return AccountScreenKt.setPasswordContentType(state, (SemanticsPropertyReceiver) p1);
            case 15: return AccountScreenKt.onPasswordChanged(state, (String) p1);
            case 16: return AccountScreenKt.onDigitsChanged(state, (String) p1);
            case 17: return AccountScreenKt.onEmailChanged(state, (String) p1);
            case 18: return ExtraScreensKt.setTitleField(state, (String) p1);
            case 19: return ExtraScreensKt.onSubjectChanged(state, (String) p1);
            case 20: return ExtraScreensKt.setMessageIfWithinLimit(state, (String) p1);
            case 21: return KingScreensKt.championSelect(state, (String) p1);
            case 22: return KingScreensKt.profileSelect(state, (String) p1);
            // Reached for kind 23 or any value outside 0 to 22, and p1 must then be a
            // DisposableEffectScope.
            default: return WebScreenKt.disposeWebView(state, (DisposableEffectScope) p1);
        }
    }
}

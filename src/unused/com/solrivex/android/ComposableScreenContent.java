/*
 * Wraps a two-argument composable callback that re-runs one of twenty-four screen-level
 * composables chosen by kind. Kinds 0 to 22 treat the captured object as the view model. The
 * default branch treats it as an Integer for the minutes badge. Every branch passes the stored
 * screenFlags first and the mask given at call time second.
 */
package com.solrivex.android;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ComposableScreenContent implements Function2 {
    public final int kind;
    /**
     * Its type depends on kind: a PadelViewModel for 0 to 22, an Integer otherwise. It is stored
     * as Object, so a mismatch throws ClassCastException only when invoke runs, not at
     * construction.
     */
    public final Object captured;
    /**
     * This value is fixed at construction and passed unchanged on every invoke. It is separate
     * from the flags argument, which can change on each call.
     */
    public final int screenFlags;

    public ComposableScreenContent(Object captured, int screenFlags, int kind) {
        this.kind = kind;
        this.captured = captured;
        this.screenFlags = screenFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Each numbered branch casts the same captured field to PadelViewModel and unboxes flags,
        // so only the target composable differs between branches. Adding a screen means adding a
        // case here and building instances with the matching kind.
        switch (kind) {
            // Kinds 0 to 6 cover the account, contact, about, settings, notification, popup-host
            // and privacy composables, in that order.
            case 0: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                // The flags argument must be a non-null Integer in every branch; unboxing null
                // throws NullPointerException before the target is reached.
                int flagsValue = (Integer) flags;
                return AccountScreenKt.accountScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 1: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ExtraScreensKt.contactScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 2: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ExtraScreensKt.aboutScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 3: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ExtraScreensKt.settingsScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 4: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ExtraScreensKt.notificationsScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 5: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ExtraScreensKt.popupHostRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 6: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ExtraScreensKt.privacyScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 7: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                // Kinds 7 to 9 go to the KingScreensKt market, predictions and leaderboard
                // composables.
                return KingScreensKt.kingMarketScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 8: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return KingScreensKt.kingPredictionsScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 9: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return KingScreensKt.kingLeaderboardScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 10: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                // Kinds 10 to 15 go to MainActivityKt pieces: scaffold, top bar, bottom bar, nav
                // host, drawer and language menu. For example, kind 12 with captured view model V
                // and screenFlags 0 calls bottomBarRestart(V, 0, composer, flags).
                return MainActivityKt.appScaffoldRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 11: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return MainActivityKt.topBarRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 12: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return MainActivityKt.bottomBarRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 13: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return MainActivityKt.navHostRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 14: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return MainActivityKt.drawerRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 15: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return MainActivityKt.languageMenuRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 16: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                // Kinds 16 to 22 go to the ScreensKt home, rankings, matches, news, history,
                // tournaments and team-statistics screens.
                return ScreensKt.homeScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 17: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ScreensKt.rankingsScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 18: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ScreensKt.matchesScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 19: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ScreensKt.newsScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 20: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ScreensKt.historyScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 21: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ScreensKt.tournamentsScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            case 22: {
                PadelViewModel viewModel = (PadelViewModel) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ScreensKt.teamStatisticsScreenRestart(viewModel, screenFlags, composerRef, flagsValue);
            }
            // This branch runs for kind 23 and also for any value above 22 or below 0. If such an
            // instance holds a PadelViewModel instead of an Integer, the cast throws. A null
            // Integer passes the cast and reaches minutesBadgeRestart as null.
            default: {
                Integer minutes = (Integer) captured;
                Composer composerRef = (Composer) composer;
                int flagsValue = (Integer) flags;
                return ComponentsKt.minutesBadgeRestart(minutes, screenFlags, composerRef, flagsValue);
            }
        }
    }
}

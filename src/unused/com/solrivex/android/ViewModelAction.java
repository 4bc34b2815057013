/*
 * A click handler that holds only a PadelViewModel and a kind. On invoke it passes the view model
 * to one of 30 Kotlin callbacks, so one class backs many actions across the inbox, search, king,
 * main shell and more screens.
 */
package com.solrivex.android;

import functions.ClickAction;

public final class ViewModelAction implements ClickAction {
    public final int kind;
    public final PadelViewModel viewModel;

    /**
     * Kinds 0 to 28 each map to one callback, and any other value, such as 29, runs
     * openInboxSubpage.
     */
    public ViewModelAction(PadelViewModel viewModel, int kind) { this.kind = kind; this.viewModel = viewModel; }

    /**
     * Returns whatever the chosen callback returns. The switch is the only link between a kind
     * number and its action, so renumbering a case changes which action a stored kind triggers.
     */
    @Override public final Object invoke() {
        switch (kind) {
            // Kinds 0 to 2 come from the inbox screen holders, 3 to 6 from search and 7 to 8 from
            // the king pages.
            case 0: return ExtraScreensKt$InboxScreen$2$1$1.openSettingsPage(viewModel);
            case 1: return ExtraScreensKt$InboxScreen$2$1$2$1.openAccountPage(viewModel);
            case 2: return ExtraScreensKt$InboxScreen$2$1$6$1.openSettings(viewModel);
            case 3: return ExtraScreensKt$SearchScreen$2$1$25.openArchivedMatches(viewModel);
            case 4: return ExtraScreensKt$SearchScreen$2$1$5.openPlayerDirectory(viewModel);
            case 5: return ExtraScreensKt$SearchScreen$2$1$6.openLatestNews(viewModel);
            case 6: return ExtraScreensKt$SearchScreen$2$1$7.openTournamentCalendar(viewModel);
            case 7: return KingScreensKt$KingAchievementsPage$1$1$1$2.openAccountSubpage(viewModel);
            case 8: return KingScreensKt$KingHistoryPage$1$1$2.openAccount(viewModel);
            // Kinds 9 through 15 all call into the same MainShell holder class and differ only in
            // the method.
            case 9: return MainActivityKt$MainShell$4.goBack(viewModel);
            case 10: return MainActivityKt$MainShell$4.openKingPicks(viewModel);
            case 11: return MainActivityKt$MainShell$4.openSearch(viewModel);
            case 12: return MainActivityKt$MainShell$4.openAccount(viewModel);
            case 13: return MainActivityKt$MainShell$4.selectMenDivision(viewModel);
            case 14: return MainActivityKt$MainShell$4.selectWomenDivision(viewModel);
            case 15: return MainActivityKt$MainShell$4.openInbox(viewModel);
            // Kinds 16 through 27 share the MoreScreen holder, and kind 28 plus the default share
            // a second one.
            case 16: return MainActivityKt$MoreScreen$1$1$1$1.showKing(viewModel);
            case 17: return MainActivityKt$MoreScreen$1$1$1$1.openNews(viewModel);
            case 18: return MainActivityKt$MoreScreen$1$1$1$1.openAllMatches(viewModel);
            case 19: return MainActivityKt$MoreScreen$1$1$1$1.openWorldCup(viewModel);
            case 20: return MainActivityKt$MoreScreen$1$1$1$1.showHistory(viewModel);
            case 21: return MainActivityKt$MoreScreen$1$1$1$1.showFavorites(viewModel);
            case 22: return MainActivityKt$MoreScreen$1$1$1$1.openTournaments(viewModel);
            case 23: return MainActivityKt$MoreScreen$1$1$1$1.openNationalRankings(viewModel);
            case 24: return MainActivityKt$MoreScreen$1$1$1$1.openPastEditions(viewModel);
            case 25: return MainActivityKt$MoreScreen$1$1$1$1.showSearch(viewModel);
            case 26: return MainActivityKt$MoreScreen$1$1$1$1.showPlayers(viewModel);
            case 27: return MainActivityKt$MoreScreen$1$1$1$1.openWhatIf(viewModel);
            case 28: return MainActivityKt$MoreScreen$1$1$2$1.openAccountSubpage(viewModel);
            default: return MainActivityKt$MoreScreen$1$1$2$1.openInboxSubpage(viewModel);
        }
    }
}

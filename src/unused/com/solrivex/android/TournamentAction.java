/*
 * Wraps a no-argument action for a tournament. Kind 0 selects the tournament through the
 * matches-screen handler; any other kind opens it with ScreensKt.openTournament.
 */
package com.solrivex.android;

import kotlin.jvm.functions.Function0;

public final class TournamentAction implements Function0 {
    public final int kind;
    public final PadelViewModel model;
    public final Tournament tournament;

    /**
     * The caller passes kind directly. Only 0 selects; every other value opens the tournament.
     */
    public TournamentAction(PadelViewModel model, Tournament tournament, int kind) {
        this.kind = kind;
        this.model = model;
        this.tournament = tournament;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return ScreensKt$MatchesScreen$2$1$5.selectTournament(model, tournament);
            }
            default: {
                return ScreensKt.openTournament(model, tournament);
            }
        }
    }
}

package com.solrivex.android;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a no-argument click action for a player. It stores the view model, the player and a kind
 * from 0 to 5, and calls one of six handlers for the ranking card, team statistics or the profile.
 */
public final class PlayerAction implements Function0 {
    public final int kind;
    public final PadelViewModel model;
    public final Player player;

    public PlayerAction(PadelViewModel model, Player player, int kind) {
        this.kind = kind;
        this.model = model;
        this.player = player;
    }

    /**
     * This matches the other constructor with the first two parameters swapped, so either order
     * builds the same object with the kind passed explicitly.
     */
    public PlayerAction(Player player, PadelViewModel model, int kind) {
        this.kind = kind;
        this.player = player;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 go to the ranking-card handlers and 2 and 3 to the team-statistics
        // handlers. Kind 4 opens the profile, and 5 or any other value toggles the favorite.
        switch (kind) {
            case 0: {
                Player item = player;
                return ScreensKt$PlayerRankingCard$1.onCardClick(model, item);
            }
            case 1: {
                return ScreensKt$PlayerRankingCard$1.onFollowClick(model, player);
            }
            case 2: {
                return ScreensKt$TeamStatisticsScreen$2$1$2.onPlayerClick(model, player);
            }
            case 3: {
                return ScreensKt$TeamStatisticsScreen$2$1$2.onFollowClick(model, player);
            }
            case 4: {
                Player item = player;
                return ComponentsKt.openPlayerProfile(model, item);
            }
            default: {
                return ComponentsKt.togglePlayerFavorite(model, player);
            }
        }
    }
}

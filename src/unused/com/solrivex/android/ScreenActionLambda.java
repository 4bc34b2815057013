/*
 * Captures only the view model and, on click, sends it to one of twelve screen handlers chosen by
 * kind. Kinds 0 to 10 each name one handler, and every other value runs openKingPage. Every branch
 * receives the same single argument; the branches differ only in which handler they call.
 */
package com.solrivex.android;

import functions.ClickAction;

public final class ScreenActionLambda implements ClickAction {
    public final PadelViewModel viewModel;

    public final int kind;

    /**
     * The caller must choose the kind to match the intended action; no range check is made.
     */
    public ScreenActionLambda(PadelViewModel viewModel, int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Kinds 0 to 2 call three different handlers that share one target class.
                return MainActivityKt$MoreScreen$1$1$2$1.onPrimaryAction(viewModel);
            }
            case 1: {
                return MainActivityKt$MoreScreen$1$1$2$1.onSecondaryAction(viewModel);
            }
            case 2: {
                return MainActivityKt$MoreScreen$1$1$2$1.onTertiaryAction(viewModel);
            }
            case 3: {
                return MainActivityKt$SettingsScreen$1$3.onClick(viewModel);
            }
            case 4: {
                return ScreensKt$MatchesScreen$2$1$14.onClick(viewModel);
            }
            case 5: {
                return AccountScreenKt.clearSubpage(viewModel);
            }
            case 6: {
                return ExtraScreensKt.extraScreenAction(viewModel);
            }
            case 7: {
                return KingScreensKt.marketAction(viewModel);
            }
            case 8: {
                return KingScreensKt.kingProfileAction(viewModel);
            }
            case 9: {
                return MainActivityKt.backFromMainShell(viewModel);
            }
            case 10: {
                return MainActivityKt.finishIntroAndOpenPrivacy(viewModel);
            }
            // Every kind outside 0 to 10, including negative values, ends up here.
            default: {
                return WebScreenKt.openKingPage(viewModel);
            }
        }
    }
}

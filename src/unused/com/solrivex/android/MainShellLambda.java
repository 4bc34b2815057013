/*
 * Captures a view model and a string key and, on click, passes them to one of three handlers
 * chosen by kind.
 */
package com.solrivex.android;

import functions.ClickAction;

public final class MainShellLambda implements ClickAction {
    public final PadelViewModel viewModel;

    public final String key;

    public final int kind;

    /**
     * The key comes first in the constructor, but every handler takes the view model first.
     */
    public MainShellLambda(String key, PadelViewModel viewModel, int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return MainActivityKt$MainShell$5$1.onClick(viewModel, key);
            }
            case 1: {
                return KingScreensKt.kingPredictionsAction(viewModel, key);
            }
            // Kinds 2 and above, and negative kinds, fall through to chooseLanguage.
            default: {
                return MainActivityKt.chooseLanguage(viewModel, key);
            }
        }
    }
}

/*
 * Captures a context and a web page and, on click, passes both to one of two handlers chosen by
 * kind.
 */
package com.solrivex.android;

import android.content.Context;

import functions.ClickAction;

public final class WebLaunchLambda implements ClickAction {
    public final Context context;

    public final int kind;

    public final WebPage page;

    public WebLaunchLambda(Context context, WebPage page, int kind) {
        super();
        this.kind = kind;
        this.context = context;
        this.page = page;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return MainActivityKt$MainShell$4.openPage(context, page);
            }
            // Every kind except 0 takes this branch, with the same two arguments.
            default: {
                return WebScreenKt.openInExternalBrowser(context, page);
            }
        }
    }
}

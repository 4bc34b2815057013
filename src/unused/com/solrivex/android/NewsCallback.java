/*
 * Wraps a one-argument callback that produces text for a captured news entry from a String
 * argument. Kind 0 uses ExtraScreensKt.newsFieldText; any other kind uses ScreensKt.newsItemText.
 */
package com.solrivex.android;

import kotlin.jvm.functions.Function1;

public final class NewsCallback implements Function1 {
    public final int kind;
    public final NewsEntry entry;

    public NewsCallback(NewsEntry entry, int kind) {
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                return ExtraScreensKt.newsFieldText(entry, (String) value);
            }
            default: {
                return ScreensKt.newsItemText(entry, (String) value);
            }
        }
    }
}

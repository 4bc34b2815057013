/*
 * Wraps a two-argument composable callback that re-runs one of two row composables with the
 * captured view model, text and two integers. The kind field, fixed at construction, picks which
 * one.
 */
package com.solrivex.android;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {
    public final int kind;
    public final PadelViewModel viewModel;
    public final String text;
    public final int columns;
    public final int rows;

    public ComposableInvoker(PadelViewModel viewModel, String text, int columns, int rows, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.text = text;
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public final Object invoke(Object composer, Object mask) {
        // Only kind 0 reaches sectionHeaderRestart; kind 1 and every other value, including
        // negatives, fall through to statRowRestart.
        switch (kind) {
            case 0: {
                Composer composerRef = (Composer) composer;
                // The mask must be a non-null Integer; unboxing null throws NullPointerException.
                int maskValue = (Integer) mask;
                return ComponentsKt.sectionHeaderRestart(viewModel, text, columns, rows, composerRef, maskValue);
            }
            default: {
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return ExtraScreensKt.statRowRestart(viewModel, text, columns, rows, composerRef, maskValue);
            }
        }
    }
}

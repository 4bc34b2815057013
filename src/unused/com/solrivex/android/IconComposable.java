/*
 * Wraps a two-argument composable callback for three composables that take the view model, a text,
 * one captured object, a callback and an integer index. Kinds 0 and 1 hold an ImageVector and a
 * Function0 and call an icon button or a navigation item. Kind 2 holds a list and a Function1 for
 * the option picker.
 */
package com.solrivex.android;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IconComposable implements Function2 {
    public final int kind;
    public final PadelViewModel viewModel;
    public final String text;
    /**
     * This holds an ImageVector for kinds 0 and 1 and a List for kind 2, so its type follows the
     * constructor used.
     */
    public final Object captured;
    /**
     * It is typed as the common Function supertype because kinds 0 and 1 store a Function0 and
     * kind 2 stores a Function1. Each branch casts it back before use.
     */
    public final Function callback;
    public final int index;

    /**
     * The caller chooses kind here and should pass 0 or 1. Passing 2 or more routes invoke to the
     * default branch, where casting the ImageVector to List throws ClassCastException.
     */
    public IconComposable(PadelViewModel viewModel, String text, ImageVector image, Function0 callback, int index, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.text = text;
        this.captured = image;
        this.callback = callback;
        this.index = index;
    }

    /**
     * This constructor always sets kind 2. The list goes into captured, the count string into
     * text, the Function1 into callback and the label into index.
     */
    public IconComposable(PadelViewModel viewModel, java.util.List items, String count, Function1 onSelected, int label) {
        this.kind = 2;
        this.viewModel = viewModel;
        this.captured = items;
        this.text = count;
        this.callback = onSelected;
        this.index = label;
    }

    @Override
    public final Object invoke(Object composer, Object mask) {
        switch (kind) {
            case 0: {
                ImageVector image = (ImageVector) captured;
                Function0 callback = (Function0) this.callback;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return ExtraScreensKt.iconButtonRestart(viewModel, text, image, callback, index, composerRef, maskValue);
            }
            case 1: {
                ImageVector image = (ImageVector) captured;
                Function0 callback = (Function0) this.callback;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return MainActivityKt.navItemRestart(viewModel, text, image, callback, index, composerRef, maskValue);
            }
            // This branch handles kind 2 and any other value besides 0 and 1.
            default: {
                java.util.List items = (java.util.List) captured;
                Function1 onSelected = (Function1) callback;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return KingScreensKt.kingOptionPickerRestart(viewModel, items, text, onSelected, index, composerRef, maskValue);
            }
        }
    }
}

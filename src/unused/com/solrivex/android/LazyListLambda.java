/*
 * Wraps two captured values and a kind code into a one-argument function. By kind, the input is a
 * lazy list scope, a Boolean result or a keyboard action scope, and the captured pair is cast to
 * match.
 */
package com.solrivex.android;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class LazyListLambda implements Function1 {
    public final Object first;

    public final Object second;

    public final int kind;

    public LazyListLambda(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind 1 and stores the context in second and the view model in first, the opposite of
     * the parameter order; branch 1 reads them that way.
     */
    public LazyListLambda(Context context, PadelViewModel viewModel) {
        super();
        this.kind = 1;
        this.second = context;
        this.first = viewModel;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                // Kind 0 also expects the view model in first and the context in second, so the
                // general constructor must receive them in that order.
                return MainActivityKt.populateMoreScreen((PadelViewModel) first, (Context) second, (LazyListScope) value);
            }
            case 1: {
                // The Boolean is passed as received; a null input reaches the handler unchanged,
                // since casting null succeeds.
                return MainActivityKt.requestPushPermission((Context) second, (PadelViewModel) first, (Boolean) value);
            }
            default: {
                // Every kind except 0 and 1 comes here, and both captured values must be
                // MutableState instances.
                return ExtraScreensKt$SearchScreen$2$1$1.onSearch((MutableState) first, (MutableState) second, (KeyboardActionScope) value);
            }
        }
    }
}

/*
 * Wraps a two-argument composable callback that re-runs one of six composables. Each receives the
 * view model, one captured object, an index and the composer and mask given at call time. The kind
 * field decides both which composable is called and which type the captured object must have.
 * Since the object is stored as Object, a mismatch only fails when invoke runs.
 */
package com.solrivex.android;

import androidx.compose.runtime.Composer;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;

public final class ComposableLambda2 implements Function2 {
    public final int kind;
    public final PadelViewModel viewModel;
    public final Object captured;
    public final int index;

    public ComposableLambda2(PadelViewModel viewModel, Object captured, int index, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.captured = captured;
        this.index = index;
    }

    /**
     * Does the same as the other constructor with the first two parameters swapped, so either
     * argument order can build the same object.
     */
    public ComposableLambda2(Object captured, PadelViewModel viewModel, int index, int kind) {
        this.kind = kind;
        this.captured = captured;
        this.viewModel = viewModel;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object mask) {
        // The captured object must match the kind: 0 needs a LoadState, 1 a String, 2 a
        // JSONObject, 3 a Double, 4 a ReaderArticle, and any other value a WebPage. For example,
        // kind 3 holding a String throws ClassCastException when invoked.
        switch (kind) {
            case 0: {
                LoadState loadState = (LoadState) captured;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return ComponentsKt.loadStateViewRestart(viewModel, loadState, index, composerRef, maskValue);
            }
            case 1: {
                String content = (String) captured;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return ComponentsKt.messageTextRestart(content, viewModel, index, composerRef, maskValue);
            }
            case 2: {
                JSONObject result = (JSONObject) captured;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return KingScreensKt.kingResultCardRestart(viewModel, result, index, composerRef, maskValue);
            }
            case 3: {
                // A null Double passes the cast unchanged and goes to ratingBadgeRestart as null.
                Double value = (Double) captured;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return ScreensKt.ratingBadgeRestart(value, viewModel, index, composerRef, maskValue);
            }
            case 4: {
                ReaderArticle article = (ReaderArticle) captured;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return ScreensKt.articleReaderRestart(viewModel, article, index, composerRef, maskValue);
            }
            default: {
                // This default branch handles kind 5 and also any kind above 5 or below 0.
                WebPage page = (WebPage) captured;
                Composer composerRef = (Composer) composer;
                int maskValue = (Integer) mask;
                return WebScreenKt.webScreenRestart(viewModel, page, index, composerRef, maskValue);
            }
        }
    }
}

/*
 * Builds the lazy-list content of the article screen. The constructor captures the news entry,
 * article, URL, context, two load states, an item list and the view model. When invoked, it
 * forwards all of them, together with the list scope it receives, to
 * ScreensKt$ArticleScreen$1.articleContent.
 */
package com.solrivex.android;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ArticleScreenLambda implements Function1 {
    public final PadelViewModel viewModel;
    public final NewsEntry news;
    public final LoadState loadState;
    public final LoadState refreshState;
    public final List items;
    public final ReaderArticle article;
    public final String url;
    public final Context context;

    /**
     * The parameter order differs from the field order, so callers must pass news, article, url,
     * context, loadState, refreshState, items and then viewModel; swapping the two LoadState
     * arguments would not be caught by the compiler.
     */
    public ArticleScreenLambda(NewsEntry news, ReaderArticle article, String url, Context context, LoadState loadState, LoadState refreshState, List items, PadelViewModel viewModel) {
        this.viewModel = viewModel;
        this.news = news;
        this.loadState = loadState;
        this.refreshState = refreshState;
        this.items = items;
        this.article = article;
        this.url = url;
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope) {
        PadelViewModel viewModel = this.viewModel;
        // The single argument must be a LazyListScope, or the cast throws ClassCastException
        // before articleContent runs.
        LazyListScope $this$LazyColumn = (LazyListScope) scope;
        return ScreensKt$ArticleScreen$1.articleContent(news, loadState, refreshState, items, article, url, context, viewModel, $this$LazyColumn);
    }
}

package com.solrivex.android

// Maps a list index to the content type of the item at that index
private class NewsContentTypeOf(
    private val contentType: (NewsEntry) -> Any?,
    private val items: List<NewsEntry>
) : (Int) -> Any? {
    /**
     * The result may be null, and index must be within the bounds of items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

package com.solrivex.android

// Maps a list index to the key of the item at that index
private class NewsKeyOf(
    private val key: (NewsEntry) -> Any,
    private val items: List<NewsEntry>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index is outside the bounds of items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

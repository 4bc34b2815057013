/*
 * Renders a tournament search result as a clickable card that opens the tournament by its id,
 * named in the chosen language.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import org.json.JSONObject

class SearchTournamentItem(private val items: List<Any?>, private val language: String, private val vm: PadelViewModel) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val obj = items[index] as JSONObject
        // Arabic passes the Ar keys, any other language the En keys, with title and name listed
        // after them.
        val name = if (language == "ar") obj.text("nameAr", "titleAr", "title", "name") else obj.text("nameEn", "titleEn", "title", "name")
        // Remembered on vm, obj and name, so the click lambda is rebuilt only when one of them
        // changes.
        val detailClick = remember(vm, obj, name) { { vm.open("tournament", obj.text("id"), name) } }
        CardBox(onClick = detailClick, content = { SearchCardContent(obj, vm, name) })
    }
}

// A tournament result: its name and category badge.
@Composable
internal fun ColumnScope.SearchCardContent(obj: JSONObject, vm: PadelViewModel, name: String) {
    Text(name, fontWeight = FontWeight.SemiBold)
    CategoryBadge(obj.text("category"), vm)
}

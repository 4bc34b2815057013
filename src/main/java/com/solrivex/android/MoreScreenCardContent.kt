/*
 * Fills the More screen card with twelve menu rows, each a key, an icon and a click action on the
 * shared PadelViewModel. The actions come from the private helpers below, which do one of three
 * things. They set viewModel.subpage, switch the main tab with navigate, or call open/openPath.
 * For open and openPath, the page title is looked up with viewModel.text using the row's own key.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.CompareArrows
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.Flag
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.SportsTennis
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Call order is the on-screen row order. Each remember is its own slot keyed only on viewModel, so
 * the click lambdas survive recomposition.
 */
@Composable
internal fun ColumnScope.MoreScreenCardContent(viewModel: PadelViewModel) {
    MenuRow(
        viewModel,
        "king",
        Icons.Outlined.EmojiEvents,
        remember(viewModel) {
            {
                showKing(viewModel)
            }
        }
    )
    MenuRow(
        viewModel,
        "favorites",
        Icons.Outlined.StarOutline,
        remember(viewModel) {
            {
                showFavorites(viewModel)
            }
        }
    )
    // Tournaments and news switch the main tab through navigate. The subpage rows stay inside
    // this screen, and the open/openPath rows push a titled page.
    MenuRow(
        viewModel,
        "tournaments",
        Icons.Outlined.CalendarMonth,
        remember(viewModel) {
            {
                openTournaments(viewModel)
            }
        }
    )
    MenuRow(
        viewModel,
        "nationalRankings",
        Icons.Outlined.Flag,
        remember(viewModel) {
            {
                openNationalRankings(viewModel)
            }
        }
    )
    MenuRow(
        viewModel,
        "pastEditions",
        Icons.Outlined.History,
        remember(viewModel) {
            {
                openPastEditions(viewModel)
            }
        }
    )
    // The row key is searchApp, while showSearch sets the subpage value search.
    MenuRow(
        viewModel,
        "searchApp",
        Icons.Outlined.Search,
        remember(viewModel) {
            {
                showSearch(viewModel)
            }
        }
    )
    MenuRow(
        viewModel,
        "players",
        Icons.Outlined.People,
        remember(viewModel) {
            {
                showPlayers(viewModel)
            }
        }
    )
    MenuRow(
        viewModel,
        "whatIf",
        Icons.Outlined.CompareArrows,
        remember(viewModel) {
            {
                openWhatIf(viewModel)
            }
        }
    )
    MenuRow(
        viewModel,
        "news",
        Icons.Outlined.Article,
        remember(viewModel) {
            {
                openNews(viewModel)
            }
        }
    )
    MenuRow(
        viewModel,
        "allMatchesArchive",
        Icons.Outlined.SportsTennis,
        remember(viewModel) {
            {
                openAllMatches(viewModel)
            }
        }
    )
    MenuRow(
        viewModel,
        "worldCup",
        Icons.Outlined.Public,
        remember(viewModel) {
            {
                openWorldCup(viewModel)
            }
        }
    )
    // Shares the History icon with the pastEditions row.
    MenuRow(
        viewModel,
        "history",
        Icons.Outlined.History,
        remember(viewModel) {
            {
                showHistory(viewModel)
            }
        }
    )
}

/**
 * Opens a tournament page by a fixed id that openNationalRankings also uses.
 */
private fun openWorldCup(viewModel: PadelViewModel) {
    viewModel.open("tournament", "CAL-2026-fip-world-cup", viewModel.text("worldCup"))
}

/**
 * navigate takes a main tab id, the same kind of id the bottom bar items pass.
 */
private fun openNews(viewModel: PadelViewModel) {
    viewModel.navigate("news")
}

private fun openAllMatches(viewModel: PadelViewModel) {
    viewModel.openPath("matches", viewModel.text("allMatchesArchive"))
}

private fun openTournaments(viewModel: PadelViewModel) {
    viewModel.navigate("tournaments")
}

private fun openWhatIf(viewModel: PadelViewModel) {
    // Reuses the h2h path; the extra entry mode=whatif is what sets this row apart.
    viewModel.openPath("h2h", viewModel.text("whatIf"), extra = mapOf("mode" to "whatif"))
}

private fun openNationalRankings(viewModel: PadelViewModel) {
    // Same tournament id as openWorldCup. The differences are the title and fragment teams.
    viewModel.open("tournament", "CAL-2026-fip-world-cup", viewModel.text("nationalRankings"), fragment = "teams")
}

private fun openPastEditions(viewModel: PadelViewModel) {
    // Reaches the tournaments path through openPath with a pastEditions title. openTournaments
    // instead switches to the tournaments tab.
    viewModel.openPath("tournaments", viewModel.text("pastEditions"))
}

/**
 * Subpage helpers only assign viewModel.subpage and leave the main tab unchanged.
 */
private fun showKing(viewModel: PadelViewModel) {
    viewModel.subpage = "king"
}

private fun showPlayers(viewModel: PadelViewModel) {
    viewModel.subpage = "players"
}

private fun showHistory(viewModel: PadelViewModel) {
    viewModel.subpage = "history"
}

private fun showSearch(viewModel: PadelViewModel) {
    viewModel.subpage = "search"
}

private fun showFavorites(viewModel: PadelViewModel) {
    viewModel.subpage = "favorites"
}

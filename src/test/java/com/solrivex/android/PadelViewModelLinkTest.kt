/*
 * Tests PadelViewModel's handling of app links and inbox links, with no UI and no server. Accepted
 * links switch division and language, mark the intro complete and open either a match page or a
 * news article, and a list path switches the tab instead. Rejected links must leave every default
 * untouched.
 */
package com.solrivex.android

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PadelViewModelLinkTest {
    /**
     * JUnit builds a new instance of the class for each test method, so each test starts from a
     * fresh view model.
     */
    private val vm = PadelViewModel(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun appLinkToAMatchSwitchesDivisionAndLanguageAndOpensTheMatchPage() {
        vm.handleLink(Uri.parse("solrivex://match/M1?division=women&lang=en&event=FIP-2026-x"))
        assertEquals("women", vm.division)
        assertEquals("en", vm.language)
        assertTrue(vm.introComplete)
        assertEquals(Routes.site("match", "M1", "women", "en", "FIP-2026-x"), vm.webPage?.url)
    }

    @Test
    fun inboxNewsLinkOpensTheReaderAndAListPathOpensItsTab() {
        // An https link on the site's host uses the same path form, and a news path opens the
        // article reader rather than a web page.
        vm.openInboxLink("https://sportsapp.example/news/n1?division=women&lang=es")
        assertEquals("women", vm.division)
        assertEquals("es", vm.language)
        assertEquals("n1", vm.article?.raw?.text("id"))
        // A list path switches the tab and also clears the article opened just before.
        vm.openInboxLink("https://sportsapp.example/rankings")
        assertEquals("rankings", vm.tab)
        assertNull(vm.article)
    }

    @Test
    fun rejectedLinksChangeNothing() {
        // The list covers a match link with no event, an unknown division, a fragment, an extra
        // query key, another host, a non-default port, a repeated division and an unknown path.
        listOf(
            "solrivex://match/M1?division=women&lang=en",
            "solrivex://news/n1?division=kids",
            "solrivex://tournament/T1?division=women#teams",
            "solrivex://news/n1?division=women&utm=x",
            "https://other.example/news/n1?division=women",
            "https://sportsapp.example:8443/news/n1?division=women",
            "https://sportsapp.example/news/n1?division=women&division=men",
            "https://sportsapp.example/admin/n1?division=women",
        ).forEach(vm::openInboxLink)
        // These are the values of a new view model: men, ar, intro not done, no page, no article
        // and the matches tab.
        assertEquals("men", vm.division)
        assertEquals("ar", vm.language)
        assertFalse(vm.introComplete)
        assertNull(vm.webPage)
        assertNull(vm.article)
        assertEquals("matches", vm.tab)
    }
}

package com.solrivex.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.solrivex.stubs.StandInServer
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start on this machine (Robolectric is its host; not part of the test suite):
 * starts the stand-in server of stubs/, points the app at it, launches MainActivity with
 * -Dlink=... as the intent's data when given, then carries out -Dsteps=... (separated by ';'),
 * printing the screen's text after launch and after each step:
 *   tap:TEXT          tap what shows TEXT or is described as TEXT
 *   tap:TEXT#N        tap the N-th tappable thing (from 1, in screen order) that shows or is described as exactly TEXT
 *   type:LABEL=VALUE  type VALUE into the field labelled LABEL (type:=VALUE: the first field);
 *                     VALUE @code stands for the code the stand-in mailed last
 *   back              press back
 *   wait:MS           let MS milliseconds pass, on the app's clock too, so that answers from the server
 *                     arrive and debounced searches run
 *   grant:PERMISSION  the user allows PERMISSION (for example android.permission.POST_NOTIFICATIONS)
 *   shot:FILE         save a screenshot PNG
 *   intent            print the last intent the app started (a share, a browser)
 *   web               print the URL the web page loaded
 *   mvn -q -o test -Dtest=RunApp -Dsteps='tap:English;tap:Get started;wait:1500;tap:Women;shot:target/women.png'
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RunApp {
    private val server = StandInServer.start().also { System.setProperty("solrivex.server", it.baseUrl()) }
    private val launch = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        .setData(System.getProperty("link")?.takeIf { it.isNotBlank() }?.let(Uri::parse))

    @get:Rule
    val rule = AndroidComposeTestRule(ActivityScenarioRule<MainActivity>(launch)) { scenarioRule ->
        var activity: MainActivity? = null
        scenarioRule.scenario.onActivity { activity = it }
        activity!!
    }

    @Test
    fun run() {
        println("server: ${server.baseUrl()}")
        pause(500)
        screen("launch ${launch.data ?: ""}")
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val (verb, arg) = step.substringBefore(':') to step.substringAfter(':', "")
            when (verb) {
                "tap" -> (Regex("(.*)#(\\d+)").matchEntire(arg)?.destructured?.let { (text, nth) ->
                    find(hasClickAction() and (hasText(text) or hasContentDescription(text)), nth = nth.toInt())
                } ?: find(hasText(arg) or hasContentDescription(arg), hasText(arg, substring = true) or hasContentDescription(arg, substring = true))).performClick()
                "type" -> arg.substringBefore('=').let { label ->
                    find(hasSetTextAction() and (hasText(label, substring = true) or hasContentDescription(label, substring = true)))
                }.performTextInput(arg.substringAfter('=').let { if (it == "@code") mailedCode() else it })
                "back" -> rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
                "wait" -> { rule.mainClock.advanceTimeBy(arg.toLong()); pause(arg.toLong()) }
                "grant" -> shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(arg)
                "shot" -> shot(File(arg.ifBlank { "target/screenshots/app.png" }).absoluteFile)
                "intent" -> println("last started intent: ${shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.let(::describe)}")
                "web" -> println("web page loaded: ${webView(rule.activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl }}")
                else -> error("unknown step $step")
            }
            pause(300)
            screen(step)
        }
        server.stop()
    }

    /** The [nth] node that [matchers] find, in order; a node out of view is scrolled to first. */
    private fun find(vararg matchers: SemanticsMatcher, nth: Int = 1) = matchers.firstNotNullOfOrNull { matcher ->
        if (rule.onAllNodes(matcher).fetchSemanticsNodes().size < nth) rule.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
            runCatching { rule.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(matcher) }
        }
        rule.onAllNodes(matcher).takeIf { it.fetchSemanticsNodes().size >= nth }?.get(nth - 1)?.also { runCatching { it.performScrollTo() } }
    } ?: error("nothing on screen matches ${matchers.first().description}" + if (nth > 1) " $nth times" else "")

    /** The code in the stand-in's last mail ("... code is N"). */
    private fun mailedCode() = server.log().last { it.contains(" code is ") }.substringAfterLast(' ')

    private fun pause(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do { rule.waitForIdle(); Thread.sleep(20) } while (System.currentTimeMillis() < end)
        rule.waitForIdle()
    }

    private fun screen(title: String) {
        println("=== $title ===")
        rule.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach { show(it, "") }
    }

    private fun show(node: SemanticsNode, indent: String) {
        val config = node.config
        val words = listOfNotNull(
            config.getOrNull(SemanticsProperties.EditableText)?.let { "[field: $it]" },
            config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "($it)" },
        ).filter { it.isNotBlank() && it != "()" }
        val tappable = config.getOrNull(SemanticsActions.OnClick) != null
        if (words.isNotEmpty() || tappable)
            println(indent + (if (tappable) "> " else "") + (if (config.getOrNull(SemanticsProperties.Selected) == true) "[selected] " else "") + words.joinToString(" "))
        node.children.forEach { show(it, if (words.isNotEmpty()) "$indent  " else indent) }
    }

    private fun shot(out: File) {
        val root = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { root.draw(Canvas(bitmap)) }
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${bitmap.width}x${bitmap.height}: $out")
    }

    private fun describe(intent: Intent): String = listOfNotNull(intent.action, intent.data, intent.type,
        intent.getStringExtra(Intent.EXTRA_TEXT)?.let { "text=$it" },
        intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.let { "-> " + describe(it) }).joinToString(" ")
}

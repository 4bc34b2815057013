/*
 * Builds two things for the king feature: the list of tournaments offered for king predictions,
 * and a 1080×1920 PNG card summarising the men's and women's king profiles, which is shared
 * through the system chooser. The card is drawn top to bottom on one canvas: background, titles,
 * two division boxes, then badge rows placed by a running vertical cursor. Every text block goes
 * through shareKingCardParagraph, which centres and wraps the text and shrinks it to fit a height.
 * When the language is "ar", horizontal positions are mirrored and text is laid out right to left.
 */
package com.solrivex.android

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import androidx.core.content.FileProvider
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.TimeZone

/** Tournaments offered for king predictions: P1, P2, major and finals events with a valid id.
 * Champion picks keep open (live or upcoming) events, at most eight; otherwise only the
 * current season's FIP events (year taken in the Asia/Dubai time zone) are kept. */
internal fun kingTournamentOptions(state: LoadState, champion: Boolean): List<Tournament> {
    // Snapshot 1 supplies the selected tournament and the live/upcoming lists; snapshot 0 supplies
    // the full tournament list. Either may be absent, which yields nothing from it rather than
    // failing.
    val overview = state.snapshots.getOrNull(1)?.json
    val selectedTournament = overview
        ?.optJSONObject("tournament")
        ?.let(::Tournament)
    // Ids of live and upcoming rows are read with the eventId and tournamentId keys; in champion
    // mode they mark which tournaments count as open.
    val openIds = arrayOf("live", "upcoming").flatMap { key ->
        overview?.rows(key).orEmpty()
    }.map { it.text("eventId", "tournamentId") }.toSet()
    val currentYear = Calendar.getInstance(TimeZone.getTimeZone("Asia/Dubai"))
        .get(Calendar.YEAR)
    // The "items" array is used only when "tournaments" is empty or missing.
    val rows = state.snapshots.firstOrNull()?.json
        ?.let { json ->
            json.rows("tournaments").ifEmpty { json.rows("items") }
        }
        .orEmpty()
    // The selected tournament is placed first, so distinctBy keeps it over a duplicate with the
    // same id from the list.
    val combined = listOfNotNull(selectedTournament) + rows.map(::Tournament)
    return combined
        .distinctBy { it.id }
        .filter { Routes.validId(it.id) }
        .filter {
            // Comparison is on the uppercased category, so case does not matter; both "FINAL" and
            // "FINALS" are accepted.
            it.category.uppercase() in setOf("P1", "P2", "MAJOR", "FINALS", "FINAL")
        }
        .filter {
            // A tournament is open if its id appears in the overview's live/upcoming rows or its
            // own status reads LIVE or ONGOING. Otherwise only ids beginning "FIP-<current year>-"
            // pass.
            if (champion) it.id in openIds || it.status.uppercase() in setOf("LIVE", "ONGOING")
            else it.id.startsWith("FIP-$currentYear-")
        }
        .let { rows -> if (champion) rows.take(8) else rows }
}

internal fun shareKingCard(context: Context, vm: PadelViewModel, profiles: Map<String, JSONObject>) {
    // All coordinates below are absolute pixels for this fixed size.
    val width = 1080
    val height = 1920
    // The bitmap is recycled in the finally block, so it is released even if drawing, writing or
    // sharing throws.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    try {
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Null positions spread the three colours evenly along the diagonal from top-left to
        // bottom-right.
        paint.shader = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            intArrayOf(0xFF14101F.toInt(), 0xFF25203B.toInt(), 0xFF0B1120.toInt()),
            null,
            Shader.TileMode.CLAMP
        )
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // The shader must be cleared, or every later fill with this paint would repeat the
        // gradient instead of its plain colour.
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3f
        paint.color = 0x66F9CD77
        // The border is inset 54 px at the sides and 90 px at the top and bottom, with 48 px
        // corner radii.
        canvas.drawRoundRect(54f, 90f, width - 54f, height - 90f, 48f, 48f, paint)
        paint.style = Paint.Style.FILL
        shareKingCardParagraph(
            canvas = canvas,
            vm = vm,
            text = "PADEL",
            x = 140f,
            y = 150f,
            textWidth = 800,
            fontSize = 72f,
            color = 0xFFF9CD77.toInt(),
            maxHeight = 100,
            bold = true
        )
        shareKingCardParagraph(
            canvas = canvas,
            vm = vm,
            text = vm.text("king"),
            x = 130f,
            y = 256f,
            textWidth = 820,
            fontSize = 50f,
            color = 0xFFF9CD77.toInt(),
            maxHeight = 100,
            bold = true
        )
        // The username comes from the current division's profile if it is non-blank. Otherwise it
        // comes from the first non-blank username across all profiles, in map order, and finally a
        // dash.
        val king = profiles[vm.division]?.text("username").orEmpty().ifBlank {
            profiles.values.mapNotNull { it.text("username").takeIf(String::isNotBlank) }.firstOrNull().orEmpty()
        }.ifBlank { "—" }
        shareKingCardParagraph(
            canvas = canvas,
            vm = vm,
            text = king,
            x = 110f,
            y = 365f,
            textWidth = 860,
            fontSize = 82f,
            color = 0xFFF4F5FB.toInt(),
            maxHeight = 180,
            bold = true
        )
        // Both "men" and "women" must be keys in profiles; getValue throws otherwise.
        listOf("men", "women").forEachIndexed { index, division ->
            val profile = profiles.getValue(division)
            // In English the men's box starts at x=100 and the women's at 540. In Arabic the two
            // swap, so men sit on the right. Each box is 420 px wide, leaving a 20 px gap.
            val left = (if (vm.language == "ar") 1 - index else index) * 440f + 100f
            paint.color = 0xAA161C30.toInt()
            canvas.drawRoundRect(left, 560f, left + 420f, 795f, 28f, 28f, paint)
            shareKingCardParagraph(
                canvas = canvas,
                vm = vm,
                text = vm.text(division),
                x = left + 15f,
                y = 590f,
                textWidth = 390,
                fontSize = 34f,
                color = 0xFFF9CD77.toInt(),
                maxHeight = 55,
                bold = true
            )
            // A missing points value shows as 0, and a missing level is treated as level 1.
            val points = profile.integer("points") ?: 0
            shareKingCardParagraph(
                canvas = canvas,
                vm = vm,
                text = "$points ${vm.text("kingPoints")}",
                x = left + 15f,
                y = 647f,
                textWidth = 390,
                fontSize = 48f,
                color = 0xFFF4F5FB.toInt(),
                maxHeight = 75,
                bold = true
            )
            shareKingCardParagraph(
                canvas = canvas,
                vm = vm,
                text = kingLevelName(vm.language, profile.integer("level") ?: 1),
                x = left + 15f,
                y = 727f,
                textWidth = 390,
                fontSize = 30f,
                color = 0xFFD7CEE8.toInt(),
                maxHeight = 50,
                bold = false
            )
        }
        // ─── Badges ─────────────────────────────────────────────────────────
        // Each division's earned achievements in rows of six below the top
        // section. Each cell shows a check mark, the badge title and its
        // round. Badges that are not earned are not drawn.
        var badgeY = 820f
        // badgeY is a cursor shared by both divisions. Each header adds 54, an empty division adds
        // 90, each badge row adds 128, and each division ends with 20. For example, 7 men's badges
        // and no women's end at 820+54+256+20+54+90+20 = 1314.
        listOf("men", "women").forEach { division ->
            val profile = profiles.getValue(division)
            // A null badge map counts as no badges. Order follows the map's values.
            val earned = kingAchievementBadges(profile, division).orEmpty().values.filter { it.optBoolean("earned") }
            shareKingCardParagraph(
                canvas = canvas,
                vm = vm,
                text = vm.text(if (division == "women") "kingBadgesWomen" else "kingBadgesMen"),
                x = 110f,
                y = badgeY,
                textWidth = 860,
                fontSize = 36f,
                color = 0xFFF9CD77.toInt(),
                maxHeight = 55,
                bold = true
            )
            badgeY += 54f
            if (earned.isEmpty()) {
                shareKingCardParagraph(
                    canvas = canvas,
                    vm = vm,
                    text = vm.text("kingNoBadges"),
                    x = 120f,
                    y = badgeY,
                    textWidth = 840,
                    fontSize = 30f,
                    color = 0xFFD7CEE8.toInt(),
                    maxHeight = 75,
                    bold = false
                )
                badgeY += 90f
            } else {
                val perRow = 6
                earned.chunked(perRow).forEach { row ->
                    row.forEachIndexed { col, badge ->
                        val cellIndex = if (vm.language == "ar") (perRow - 1 - col) else col
                        val cellLeft = 120f + cellIndex * 142f
                        val cellCircleX = cellLeft + 65f
                        val cellCircleY = badgeY + 30f
                        // The ring colour depends on the division. The check mark below reuses
                        // paint.color, so it always matches its ring.
                        paint.color = if (division == "women") 0xFFF298C4.toInt() else 0xFFF9CD77.toInt()
                        paint.style = Paint.Style.STROKE
                        paint.strokeWidth = 4f
                        canvas.drawCircle(cellCircleX, cellCircleY, 29f, paint)
                        paint.style = Paint.Style.FILL
                        shareKingCardParagraph(
                            canvas = canvas,
                            vm = vm,
                            text = "✓",
                            x = cellLeft + 24f,
                            y = badgeY + 4f,
                            textWidth = 82,
                            fontSize = 38f,
                            color = paint.color,
                            maxHeight = 60,
                            bold = true
                        )
                        val title = kingBadgeTitle(vm.language, badge.text("id"))
                        val subtitleRaw = kingBadgeRound(vm.language, badge.text("id"))
                        shareKingCardParagraph(
                            canvas = canvas,
                            vm = vm,
                            text = title,
                            x = cellLeft,
                            y = badgeY + 60f,
                            textWidth = 130,
                            fontSize = 22f,
                            color = 0xFFF4F5FB.toInt(),
                            maxHeight = 44,
                            bold = true
                        )
                        // Badges whose round text is blank get no second line, leaving that space
                        // empty.
                        if (subtitleRaw.isNotBlank()) {
                            shareKingCardParagraph(
                                canvas = canvas,
                                vm = vm,
                                text = subtitleRaw,
                                x = cellLeft,
                                y = badgeY + 106f,
                                textWidth = 130,
                                fontSize = 18f,
                                color = 0xFFD7CEE8.toInt(),
                                maxHeight = 22,
                                bold = false
                            )
                        }
                    }
                    badgeY += 128f
                }
            }
            badgeY += 20f
        }
        // Footer credit.
        shareKingCardParagraph(
            canvas = canvas,
            vm = vm,
            text = "courtcards.example",
            x = 120f,
            y = 1770f,
            textWidth = 840,
            fontSize = 30f,
            color = 0xFFF9CD77.toInt(),
            maxHeight = 50,
            bold = false
        )
        // The PNG must sit under the app cache in a location the FileProvider's configured paths
        // cover; getUriForFile throws IllegalArgumentException otherwise.
        val imageDir = File(context.cacheDir, "king-cards").apply { mkdirs() }
        // The timestamp gives each share its own file, so an earlier share still being read is
        // never overwritten. Old files are not removed here.
        val imageFile = File(imageDir, "king-card-${System.currentTimeMillis()}.png")
        FileOutputStream(imageFile).use { output ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        }
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            imageFile
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Setting clipData as well as EXTRA_STREAM lets the read-permission grant apply to the
            // URI when the intent passes through the chooser.
            clipData = ClipData.newRawUri("PADEL", uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, vm.text("kingShareCard")))
    } finally {
        bitmap.recycle()
    }
}

/** Draws centred text at (x, y), shrinking the font by 2 px steps (down to 12 px) until it fits [maxHeight]. */
private fun shareKingCardParagraph(
    canvas: Canvas,
    vm: PadelViewModel,
    text: String,
    x: Float,
    y: Float,
    textWidth: Int,
    fontSize: Float,
    color: Int,
    maxHeight: Int,
    bold: Boolean = false
) {
    // A fresh TextPaint per call, because the shrinking loop below changes textSize and must not
    // affect other blocks.
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        textSize = fontSize
        typeface = Typeface.create("sans-serif", if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
    // The layout measures text with the paint's size at build time, so it is rebuilt after every
    // size change.
    fun build(): StaticLayout = StaticLayout.Builder
        .obtain(text, 0, text.length, paint, textWidth)
        .setAlignment(Layout.Alignment.ALIGN_CENTER)
        .setTextDirection(
            if (vm.language == "ar") TextDirectionHeuristics.RTL else TextDirectionHeuristics.LTR
        )
        .setIncludePad(false)
        .build()
    var layout = build()
    // Each pass lowers the font by 2 px; a 50 px title needing 120 px in a 100 px box steps to 48,
    // 46 and so on until it fits. Once the 12 px floor is reached, the text is drawn even if it is
    // still taller than maxHeight.
    while (layout.height > maxHeight && paint.textSize > 12f) {
        paint.textSize -= 2f
        layout = build()
    }
    // Save and restore keep the translation from shifting everything drawn later on the shared
    // canvas.
    canvas.save()
    canvas.translate(x, y)
    layout.draw(canvas)
    canvas.restore()
}

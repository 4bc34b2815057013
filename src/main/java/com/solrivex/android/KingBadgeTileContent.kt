/*
 * Lays out one badge tile as a centred column: a round icon badge tinted in the metal colour, then
 * the title, an optional round line, the status, and a progress count when badge data is given.
 * The active flag changes only how strongly the ring border shows, and every value comes from the
 * constructor.
 */
package com.solrivex.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

internal class KingBadgeTileContent(
    private val metal: Color,
    private val active: Boolean,
    private val title: String,
    private val round: String,
    private val status: String,
    private val badge: JSONObject?,
    private val progress: Int?,
    private val icon: ImageVector,
) {
    @Composable
    operator fun invoke() {
        // The 142 dp minimum keeps the tile tall even when the optional round and progress lines
        // are left out.
        Column(
                    Modifier.padding(10.dp).heightIn(min = 142.dp),
                    verticalArrangement = Arrangement.spacedBy(7.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Surface(
                        shape = RoundedCornerShape(50),
                        border = BorderStroke(1.5.dp, metal.copy(if (active) 0.80f else 0.35f)),
                        color = metal.copy(alpha = 0.10f),
                    ) {
                        // With a null contentDescription, accessibility services skip the icon and
                        // rely on the title text.
                        Icon(
                            icon,
                            contentDescription = null,
                            tint = metal,
                            modifier = Modifier.padding(12.dp).size(30.dp),
                        )
                    }
                    Text(title, fontWeight = FontWeight.SemiBold, fontSize = 12.sp, textAlign = TextAlign.Center)
                    // A round string that is empty or only spaces drops this line rather than
                    // leaving a gap.
                    if (round.isNotBlank()) Text(round, color = metal, fontSize = 11.sp, textAlign = TextAlign.Center)
                    Text(status, color = muted, fontSize = 11.sp, textAlign = TextAlign.Center)
                    badge?.let {
                        // A null progress shows as 0, so progress 3 with a target of 10 reads 3 /
                        // 10, and no progress with a target of 10 reads 0 / 10.
                        Text("⁦${progress ?: 0} / ${it.integer("target")}⁩", color = metal, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
    }
}

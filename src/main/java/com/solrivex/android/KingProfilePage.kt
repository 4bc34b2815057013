/*
 * Renders the king profile page from a profile JSON object and load flags supplied by the caller.
 * Signed-out users get a link to the account subpage. Signed-in users see a loading bar, an error
 * with retry and, once data exists, a level card with the level ladder, a username editor, and
 * save and share buttons. Saving and sharing run as coroutines in this composition's scope through
 * saveKingProfile and launchKingProfileShare, which set the saving and sharing flags before
 * launching and clear them in finally. A successful save calls onRetry, the same callback the
 * retry button uses.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

// King profile screen: level card, username field, and saving and sharing actions.
@Composable
internal fun KingProfilePage(
    viewModel: PadelViewModel,
    data: JSONObject?,
    loading: Boolean,
    error: String?,
    onRetry: () -> Unit
) {
    // Passed to launchKingProfileShare for the share step.
    val context = LocalContext.current
    // Coroutines launched here are cancelled when the page leaves composition; saveKingProfile
    // rethrows that cancellation, and both helpers still clear their flag in finally.
    val scope = rememberCoroutineScope()
    // Keyed on data, so each reload of the profile resets the field to the stored username and
    // drops any unsaved edits.
    val username = remember(data) { mutableStateOf(data?.text("username").orEmpty()) }
    // Not keyed on data, so a reload during a save keeps the field and button disabled until
    // saveKingProfile clears the flag.
    val saving = remember { mutableStateOf(false) }
    // Stays true from the share tap until the launched share coroutine ends, which blocks a second
    // tap meanwhile.
    val sharing = remember { mutableStateOf(false) }
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Signed-out users see only the sign-in prompt, even if profile data is present.
        if (!viewModel.account.signedIn) {
            Text(viewModel.text("kingSignInNeeded"), color = muted)
            // Only switches the view model's subpage; this page keeps no state of its own for that
            // choice.
            Button({ viewModel.subpage = "account" }) { Text(viewModel.text("account")) }
        } else {
            // The bar sits above any existing content, so a reload can show it together with the
            // previous profile.
            if (loading) LinearProgressIndicator(Modifier.fillMaxWidth(), color = kingGold)
            // An error does not hide data, so a failed reload leaves the old card visible under
            // the message.
            if (error != null) {
                Text(error, color = MaterialTheme.colorScheme.error)
                TextButton(onRetry) { Text(viewModel.text("retry")) }
            }

            // With no data, only the loading bar and error row above can appear.
            data?.let { profile ->
                val level = profile.integer("level") ?: 1
                CardBox {
                    Text(
                        kingLevelName(viewModel.language, level),
                        color = kingGold,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The number is wrapped in left-to-right isolate marks (U+2066 to U+2069) so
                    // it keeps its order inside right-to-left text; missing points show as 0.
                    Text(
                        "${viewModel.text("kingPoints")}: \u2066${profile.integer("points") ?: 0}\u2069",
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // This line appears only when nextLevelPoints is present. The named level is
                    // capped at 7: level 3 names level 4, while level 7 names level 7 again.
                    profile.integer("nextLevelPoints")?.let { next ->
                        val nextLevel = (level + 1).coerceAtMost(7)
                        Text(
                            "${kingLevelName(viewModel.language, nextLevel)}: \u2066$next\u2069",
                            color = muted
                        )
                    }

                    // Rows are drawn in the order the levels array gives them.
                    for (row in profile.rows("levels")) {
                        // Rows without a numeric level are skipped rather than drawn with a
                        // guessed name.
                        val rowLevel = row.integer("level") ?: continue
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Levels up to and including the current one show a check, and higher
                            // ones show a lock.
                            if (rowLevel <= level) {
                                Icon(
                                    Icons.Outlined.CheckCircle,
                                    contentDescription = null,
                                    Modifier.size(18.dp),
                                    tint = kingGold
                                )
                            } else {
                                Icon(
                                    Icons.Outlined.Lock,
                                    contentDescription = null,
                                    Modifier.size(18.dp),
                                    tint = muted
                                )
                            }
                            // Only the row equal to the current level is gold; passed levels below
                            // it stay white despite their check.
                            Text(
                                kingLevelName(viewModel.language, rowLevel),
                                color = if (rowLevel == level) kingGold else Color.White,
                                modifier = Modifier.weight(1f),
                                fontSize = 14.sp
                            )
                            // A row without points shows just its icon and name.
                            row.integer("points")?.let {
                                Text("\u2066$it\u2069", color = muted, fontSize = 13.sp)
                            }
                        }
                    }
                }
                Text(
                    viewModel.text("kingUsernameRules"),
                    color = muted,
                    fontSize = 12.sp
                )

                // updateKingProfileText cuts each edit to its first 24 characters, and editing is
                // blocked while a save runs.
                OutlinedTextField(
                    value = username.value,
                    onValueChange = { updateKingProfileText(username, it) },
                    label = { Text(viewModel.text("kingUsername")) },
                    singleLine = true,
                    enabled = !saving.value,
                    modifier = Modifier.fillMaxWidth()
                )
                // The length rule applies to the trimmed text, matching what gets sent; "  ab  "
                // trims to 2 characters and keeps the button disabled.
                val canSave = !saving.value && username.value.trim().length in 3..24
                // The trimmed name is sent. On failure the view model's message is set and onRetry
                // is skipped.
                Button(
                    enabled = canSave,
                    onClick = { saveKingProfile(scope, saving, viewModel, onRetry, username) },
                    modifier = Modifier.fillMaxWidth()
                ) { Text(viewModel.text("saveUsername")) }
                // Disabled while sharing. The share helper reads the account's sessionGeneration
                // before launching.
                OutlinedButton(
                    enabled = !sharing.value,
                    onClick = { launchKingProfileShare(viewModel, scope, sharing, context) },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The spinner replaces the share icon until the share coroutine finishes.
                    if (sharing.value) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                    else Icon(Icons.Outlined.Share, contentDescription = null)
                    Spacer(Modifier.width(8.dp))
                    Text(viewModel.text("kingShareCard"))
                }
            }
        }
    }
}

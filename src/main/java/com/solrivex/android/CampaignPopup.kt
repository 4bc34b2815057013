/*
 * Fills the caller's column with a campaign card: a header row with a label and close button, then
 * an optional image, the title, an optional body and an optional button. The button stores the
 * campaign's title and link as a WebPage on the view model, then calls onClose.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import org.json.JSONObject

// The campaign card inside PopupHost's dialog: image and link pass campaignImage and campaignLink first.
@Composable
fun ColumnScope.CampaignPopup(campaign: JSONObject, division: String, language: String, onClose: () -> Unit, vm: PadelViewModel) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(vm.text("promotion"), Modifier.weight(1f), color = muted, fontSize = 12.sp)
        IconButton(onClick = onClose) { PopupCloseIconContent(vm)() }
    }
    // When campaignImage gives null, no image is drawn. Otherwise the image is cropped to full
    // width, at most 220dp high.
    campaignImage(campaign.text("image"))?.let { AsyncImage(it, null, Modifier.fillMaxWidth().heightIn(max = 220.dp), contentScale = ContentScale.Crop) }
    Text(campaign.text("title"), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
    // A blank body adds no Text at all, so it leaves no empty gap.
    if (campaign.text("body").isNotBlank()) Text(campaign.text("body"), color = muted)
    // campaignLink gets the division and language. When it gives null, no button is shown.
    campaignLink(campaign.text("link"), division, language)?.let { link ->
        Button({ vm.webPage = WebPage(campaign.text("title"), link); onClose() }, Modifier.fillMaxWidth()) { Text(vm.text("openPromotion")) }
    }
}

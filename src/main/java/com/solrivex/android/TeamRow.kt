/*
 * A team row whose numeric fields may all be null.
 */
package com.solrivex.android

data class TeamRow(
    val id: String,
    val position: Int?,
    val players: List<Player>,
    val points: Double?,
    val movement: Int?,
    val pointsAdded: Double? = null
)

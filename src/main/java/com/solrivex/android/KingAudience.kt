/*
 * Turns the vote counts of exactly two distinct pairs into rounded percentage shares. Any
 * mismatch, or a missing or negative count, yields the empty, unavailable default.
 */
package com.solrivex.android

import org.json.JSONObject

data class KingAudience(val shares: Map<String, Int> = emptyMap(), val available: Boolean = false, val total: Long = 0) {
  companion object {
    fun from(entries: List<JSONObject>, pairIds: List<String>): KingAudience {
      if (entries.size != 2 || pairIds.size != 2 || pairIds.toSet().size != 2 || entries.map { it.text("pairId") }.toSet() != pairIds.toSet()) return KingAudience()
      val votes = entries.associate { it.text("pairId") to it.integer("votes") }
      if (votes.values.any { it == null || it < 0 }) return KingAudience()
      val first = votes[pairIds[0]]!!.toLong(); val total = first + votes[pairIds[1]]!!
      if (total == 0L) return KingAudience(available = true)
      // The second share is 100 minus the first, so the two always sum to 100. For example, 1 of 3
      // votes rounds to 33, which leaves 67.
      val share = Math.round(first * 100.0 / total).toInt()
      return KingAudience(mapOf(pairIds[0] to share, pairIds[1] to 100 - share), true, total)
    }
  }
}

/*
 * Defines a decorative search icon with no content description, private to this file.
 */
package com.solrivex.android

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
private fun SearchIcon() = Icon(Icons.Outlined.Search, contentDescription = null)

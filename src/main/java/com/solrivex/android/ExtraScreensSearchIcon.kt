/*
 * Builds the search screen's single-line query field as a controlled input. The caller holds the
 * query text and must pass each onChange value back as the new query, or typed text never appears.
 */
package com.solrivex.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction

/**
 * Decorative only: a null contentDescription keeps screen readers from announcing the icon, since
 * the placeholder text already conveys the purpose.
 */
@Composable
private fun SearchIcon() = Icon(Icons.Outlined.Search, contentDescription = null)

// The search screen's query field, with the search icon and the "searchHint" placeholder.
@Composable
internal fun SearchBox(query: String, vm: PadelViewModel, onChange: (String) -> Unit) = OutlinedTextField(
    query, onChange, Modifier.fillMaxWidth(), leadingIcon = { SearchIcon() }, placeholder = { Text(vm.text("searchHint")) },
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search), singleLine = true,
)

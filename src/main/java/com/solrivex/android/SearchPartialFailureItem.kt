/*
 * Shows a card holding the "searchPartialFailure" message and a retry button that calls the view
 * model's refresh.
 */
package com.solrivex.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

class SearchPartialFailureItem(private val vm: PadelViewModel) {

    @Composable
    operator fun LazyItemScope.invoke() {
        CardBox {
            Text(vm.text("searchPartialFailure"), color = muted)
            // The method reference makes each tap call refresh with no arguments.
            TextButton(onClick = vm::refresh) { Text(vm.text("retry")) }
        }
    }
}

package app.shared

import androidx.compose.runtime.Composable

/**
 * A piece of UI held as an object: the holder of its values is built once and drawn by calling it.
 */
interface ComposableContent {
    @Composable operator fun invoke()
}

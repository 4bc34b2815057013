/*
 * Hosts the Compose UI around one PadelViewModel from ViewModelProvider, so the model outlives
 * configuration changes. A launch link comes from the intent's data URI, or else from a parsed
 * "deepLink" string extra. It goes to handleLaunchLink on creation and to handleLink for later
 * intents. The system language is synced again on creation and on every resume.
 */
package com.solrivex.android

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider

class MainActivity : ComponentActivity() {
    private lateinit var model: PadelViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
        )
        // The model must be assigned before setContent and before any onNewIntent call, since
        // reading a lateinit property earlier throws.
        model = ViewModelProvider(this)[PadelViewModel::class.java]
        model.syncSystemLanguage()
        val launchUri = intent?.data ?: intent?.getStringExtra("deepLink")?.let(Uri::parse)
        model.handleLaunchLink(launchUri)
        setContent { PadelApp(model) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent see the newest link instead of
        // the launch one.
        setIntent(intent)
        val launchUri = intent.data ?: intent.getStringExtra("deepLink")?.let(Uri::parse)
        model.handleLink(launchUri)
    }

    override fun onResume() {
        super.onResume()
        model.syncSystemLanguage()
    }
}

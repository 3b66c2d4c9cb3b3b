/*
 * Shows a popup screen with a toolbar, two store listings and a confirm button. Each listing has
 * an image and a button, and both call the same private helper. The helper builds a browsable view
 * intent and starts it only when some installed app can resolve it. The confirm button calls
 * finish, which closes the popup and returns to whatever screen launched it.
 */
package com.dallero.custom_luxury_watchface

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri

class PopupWearOs5Activity : AppCompatActivity() {
    private fun downloadOmegaApp(view: View?) {
        val intent = Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData("https://play.google.com/store/apps/details?id=com.dallero.owatchface".toUri())
        // When no app resolves the intent, the tap is ignored without any message or fallback.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun downloadRolexApp(view: View?) {
        val intent = Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData("https://play.google.com/store/apps/details?id=com.dallero.luxury_watchface".toUri())
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            R.layout.activity_popup_wearos_5
        )
        setSupportActionBar(
            findViewById<Toolbar?>(
                R.id.toolbar
            )
        )
        // imageView34 and button444 open one listing, and imageView27 and button445 open the
        // other. null is passed because the helpers never read their view argument.
        findViewById<ImageView>(R.id.imageView34).setOnClickListener {
            downloadRolexApp(null)
        }

        findViewById<ImageView>(R.id.imageView27).setOnClickListener {
            downloadOmegaApp(null)
        }

        findViewById<Button>(R.id.button444).setOnClickListener {
            downloadRolexApp(null)
        }
        findViewById<Button>(R.id.button445).setOnClickListener {
            downloadOmegaApp(null)
        }
        findViewById<Button>(R.id.buttonConfirmPopup).setOnClickListener {
            finish()
        }
    }
}

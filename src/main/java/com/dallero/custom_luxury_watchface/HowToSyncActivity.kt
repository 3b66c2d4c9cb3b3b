/*
 * Shows the sync instructions screen. Tapping one text view asks the Wearable node client for the
 * connected nodes, and completeListener shows a snackbar on the main layout saying whether a watch
 * is connected. Each image view and button pair opens one of two store pages, and each of these is
 * first checked for a resolving activity.
 */
package com.dallero.custom_luxury_watchface

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.google.android.material.snackbar.Snackbar

/**
 * The connected-nodes callback of this screen (id 2): tells on [view] whether a watch is connected
 * (a non-empty node list), the same check HowToUseActivity makes.
 */
@Suppress("UNUSED_PARAMETER")
private fun completeListener(view: View, id: Int, activity: Activity) = OnCompleteListener<List<Node>> { task ->
    val connected = task.isSuccessful && !task.result.isNullOrEmpty()
    // A failed query counts as not connected, the same as an empty node list.
    Snackbar.make(view, if (connected) "Your Wearable is connected" else "Your Wearable is not connected", Snackbar.LENGTH_LONG).show()
}

class HowToSyncActivity : AppCompatActivity() {
    /**
     * context is assigned at the start of onCreate, before any click listener can run. Reading it
     * earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var context: HowToSyncActivity

    /**
     * The VIEW intent is started only when resolveActivity finds a handler, so startActivity
     * cannot throw ActivityNotFoundException. With no browser or store app installed, the tap does
     * nothing.
     */
    private fun downloadOmegaApp(v: View?) {
        Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(
                Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.example.owatchface"
                )
            ).let { intent ->
                if (intent.resolveActivity(packageManager) != null)
                    startActivity(intent)
            }
    }

    /**
     * This follows the same resolve-then-start pattern as the method above, with a different store
     * page.
     */
    private fun downloadRolexApp(v: View?) {
        Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.luxury_watchface"))
            .let { intent ->
                if (intent.resolveActivity(packageManager) != null)
                    startActivity(intent)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this

        setContentView(R.layout.activity_how_to_sync)
        setSupportActionBar(findViewById(R.id.toolbar))

        // queries the connected nodes and reports the result on the main layout
        findViewById<TextView>(R.id.textView8).setOnClickListener {
            // Each tap issues a new request. The result is shown on mainLayout by completeListener
            // with code 2.
            Wearable.getNodeClient(context).connectedNodes
                .addOnCompleteListener(completeListener(findViewById(R.id.mainLayout), 2, this))
        }

        // Each store page is reachable from both an image and a button, and both call the same
        // method.
        findViewById<ImageView>(R.id.imageView34).setOnClickListener {
            downloadRolexApp(null)
        }
        findViewById<Button>(R.id.button444).setOnClickListener {
            downloadRolexApp(null)
        }

        findViewById<ImageView>(R.id.imageView27).setOnClickListener {
            downloadOmegaApp(null)
        }
        findViewById<Button>(R.id.button445).setOnClickListener {
            downloadOmegaApp(null)
        }
    }
}

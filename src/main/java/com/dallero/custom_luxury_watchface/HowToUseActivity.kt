/*
 * Shows a how-to screen with a toolbar and wires its views to two kinds of action. Some views open
 * a store listing through a browsable view intent. One text view asks the wearable API whether any
 * node is connected. onCreate must run first, because it sets the context field that the
 * connection check reads later. The node query finishes asynchronously, and its callback reports
 * the result in a short toast.
 */
package com.dallero.custom_luxury_watchface

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable

class HowToUseActivity : AppCompatActivity() {

    /**
     * Set to this activity in onCreate, and read by the node-client lookup and the toast; reading
     * it before then throws UninitializedPropertyAccessException.
     */
    lateinit var context: HowToUseActivity

    private fun downloadOmegaApp(view: View?) {
        val intent = Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData("https://play.google.com/store/apps/details?id=com.dallero.owatchface".toUri())
        // resolveActivity returns null when no installed app can handle the intent, so
        // startActivity is skipped, which avoids ActivityNotFoundException, and the tap does
        // nothing.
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
        context = this
        setContentView(
            R.layout.activity_how_to_use
        )
        val toolbar = findViewById<Toolbar?>(
            R.id.toolbar
        )
        setSupportActionBar(toolbar)
        // Shared by both store links below
        val openStoreListener: (View) -> Unit = { view ->
            val intent = Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData("https://play.google.com/store/apps/details?id=com.dallero.luxury_watchface".toUri())
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }

        // connectedNodes returns a pending task, so the click handler returns at once and the
        // answer arrives later in onComplete.
        findViewById<TextView>(R.id.textView5).setOnClickListener {
            val task: Task<List<Node>> =
                Wearable.getNodeClient(context).connectedNodes
            task.addOnCompleteListener(object : OnCompleteListener<List<Node>> {
                override fun onComplete(task: Task<List<Node>>) {
                    var message: CharSequence?
                    if (task.isSuccessful()) {
                        val result: List<Node>? = task.getResult()
                        // Only a successful task with a non-empty node list counts as connected; a
                        // null list, an empty list and a failed task all give the same
                        // not-connected message.
                        if (!result.isNullOrEmpty()) {
                            message = "Your Wearable is connected"
                        } else {
                            message = "Your Wearable is not connected"
                        }
                    } else {
                        message = "Your Wearable is not connected"
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            })
        }
        // Both text views share the listener above, which opens the same listing as imageView44
        // and button447.
        findViewById<TextView>(R.id.textView25).setOnClickListener(openStoreListener)
        findViewById<TextView>(R.id.textView33).setOnClickListener(openStoreListener)

        // Each image and button pair opens one listing: imageView44 and button447 share one, and
        // imageView55 and button446 share the other. The helpers never read their view argument,
        // so null is passed.
        findViewById<ImageView>(R.id.imageView44).setOnClickListener {
            downloadRolexApp(null)
        }

        findViewById<ImageView>(R.id.imageView55).setOnClickListener {
            downloadOmegaApp(null)
        }

        findViewById<Button>(R.id.button447).setOnClickListener {
            downloadRolexApp(null)
        }
        findViewById<Button>(R.id.button446).setOnClickListener {
            downloadOmegaApp(null)
        }
    }
}

/*
 * Shows the contact screen, where each of two text views opens a chooser for an ACTION_SEND email
 * to the address in R.string.report_email. The first sends a bug-report subject with a prefilled
 * body asking for details. The second sends a suggestions subject with no body. Both subjects and
 * both chooser titles are prefixed with the app name.
 */
package com.dallero.custom_luxury_watchface

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class ContactUsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        setSupportActionBar(findViewById(R.id.toolbar))

        findViewById<TextView>(R.id.textView34).setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            // EXTRA_EMAIL takes an array of recipients; here it holds a single address.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.report_email)))
            emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "${getString(R.string.app_name)} - Bug report"
            )
            emailIntent.putExtra(
                Intent.EXTRA_TEXT, "(give as much information as you can: screenshots, " +
                        "error messages, Wear OS version, model, brand)\n\n"
            )
            startActivity(
                Intent.createChooser(
                    emailIntent,
                    "${getString(R.string.app_name)} - Bug report"
                )
            )
        }

        findViewById<TextView>(R.id.textView35).setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.report_email)))
            emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "${getString(R.string.app_name)} - Suggestions"
            )
            startActivity(
                Intent.createChooser(
                    emailIntent,
                    "${getString(R.string.app_name)} - Suggestions"
                )
            )
        }
    }
}

/*
 * Lock notice screen that shows the text passed under KEY and closes when the confirm button is
 * tapped.
 */
package com.melveren.cloudpiano.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.melveren.cloudpiano.R

class PianoLockedActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_piano_lock)
        val stringExtra = intent.getStringExtra(KEY)
        findViewById<TextView>(R.id.tv_dsc).text=stringExtra
        findViewById<TextView>(R.id.btn_sure).setOnClickListener{
            finish()
        }
    }

    companion object{
        /**
         * Callers put the text under this extra name; without it the text view shows nothing.
         */
        const val KEY="desc_text"
    }
}

package com.norsalix.art

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The launcher: hosts the app's tab fragments. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}

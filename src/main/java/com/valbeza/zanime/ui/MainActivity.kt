package com.valbeza.zanime.ui

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.valbeza.zanime.R
import com.valbeza.zanime.ui.dialog.DialogLanuage
import com.valbeza.zanime.ui.fragment.FragmentMain

import java.util.Locale

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * The style chosen in the theme dialog; the other activities apply it too.
         */
        var themeStyle = R.style.ThemeDark
        /**
         * Whether ads are shown, and the ad placement they are shown from.
         */
        var showAds = true
        var reward = "rewardedVideo"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both choices are stored by DialogLanuage in the "link" file; "dark" is its own default.
        val prefs = getSharedPreferences("link", Context.MODE_PRIVATE)
        themeStyle = when (prefs.getString("theme", "dark")) {
            "Default" -> R.style.ThemeDefault
            "Theme 3" -> R.style.Theme3
            else -> R.style.ThemeDark
        }
        setTheme(themeStyle)
        val language = prefs.getString("l", null)
        if (language != null) {
            val config = resources.configuration
            config.setLocale(Locale(languageCode(language)))
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // FragmentMain brings its own toolbar.
        supportActionBar?.hide()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container_main, FragmentMain()).commit()
        }
        // The very first start asks for the language, then the theme.
        if (language == null && savedInstanceState == null) {
            DialogLanuage("l", true).show(supportFragmentManager, "DialogSetC")
        }
    }

    private fun languageCode(language: String) = when (language) {
        "English" -> "en"
        "Español" -> "es"
        "Français" -> "fr"
        "Italiano" -> "it"
        else -> "ar"
    }
}

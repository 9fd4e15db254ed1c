/*
 * Shows the details screen for one anime, with a MaterialToolbar in place of the default action
 * bar and a ViewPager whose adapter is built from the companion's url and source. The companion
 * object holds the toolbar, its menu items and this activity, so other classes such as the episode
 * list can change them. These lateinit fields are set only in onCreate, so reading them before
 * that throws. url, source and name are read in onCreate, so callers must set them before the
 * activity starts.
 */
package com.valbeza.zanime.ui

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.MaterialToolbar
import com.valbeza.zanime.R
import com.valbeza.zanime.VewPagerAdapter
import com.valbeza.zanime.adapters.AdapterEpisode
import com.valbeza.zanime.ui.fragment.FragmentEpisode

class AnimeInfo : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anime_info)
        // The !! throws if the theme provides no action bar.
        supportActionBar!!.hide()
        supportBar = findViewById(R.id.toolbar)
        supportBar.setTitle(name)
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationIcon(getDrawable(R.drawable.ic_baseline_arrow_back_24))
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        val menu = findViewById<MaterialToolbar>(R.id.toolbar).menu!!
        // Each menu item is looked up once and cached, so selection code elsewhere can show or
        // hide it.
        outline=menu.findItem(R.id.outline)
        inline=menu.findItem(R.id.inline)
        flip=menu.findItem(R.id.flip)
        save=menu.findItem(R.id.save)
        unsave=menu.findItem(R.id.unsave)
        // Each onCreate replaces this with the newest instance.
        activity = this
        // url and source are passed when the adapter is built, so changing them later does not
        // affect this pager.
        findViewById<ViewPager>(R.id.pager).adapter = VewPagerAdapter(supportFragmentManager, url, source)
    }

    override fun onBackPressed() {
        // While episodes are being selected, back leaves the selection mode instead of the screen
        if (FragmentEpisode.loaded && AdapterEpisode.selecting){
            // Hiding all five items and restoring the title puts the toolbar back in its normal
            // state.
            save.isVisible= false
            unsave.isVisible = false
            outline.isVisible=false
            inline.isVisible=false
            flip.isVisible=false
            AdapterEpisode.selecting=false
            supportBar.setTitle(name)
            // Rebinds the episode list after selecting is cleared.
            FragmentEpisode.thisAdapter.notifyDataSetChanged()
        }
        else
            super.onBackPressed()
    }

    /**
     * Passing true lets MainActivity.themeStyle override attributes already set by the base theme.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        theme.applyStyle(MainActivity.themeStyle, true);
        return theme
    }

    companion object {
        lateinit var supportBar : MaterialToolbar
        lateinit var save : MenuItem
        lateinit var unsave : MenuItem
        lateinit var outline : MenuItem
        lateinit var inline : MenuItem
        lateinit var flip : MenuItem
        lateinit var activity: Activity
        var url: String = ""
        var source: String = ""
        var name : String = ""
    }
}

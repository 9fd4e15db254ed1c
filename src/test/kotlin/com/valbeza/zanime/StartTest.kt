/*
 * Robolectric tests of the first screen. With no stored language, MainActivity opens a
 * non-cancelable DialogLanuage under the tag "DialogSetC" that a recreate does not duplicate. The
 * bottom navigation switches among five tab fragments by hiding all but one and retitles the
 * toolbar. Confirming the language opens a theme dialog under the same tag, whose OK finishes the
 * activity, starts MainActivity again and leaves "English" stored; with a language already stored,
 * no dialog opens.
 */
package com.valbeza.zanime

import android.content.Context
import android.view.View
import com.valbeza.zanime.ui.MainActivity
import org.robolectric.Shadows.shadowOf
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valbeza.zanime.ui.dialog.DialogLanuage
import com.valbeza.zanime.ui.fragment.FragmentMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartAsksForTheLanguageAndTheTabsSwitch() {
        // A null language skips writing the preference, so the app takes this as a first start.
        TestApp.prepare(language = null)
        TestApp.start()
        // Rebuilt from saved state, as a rotation does, the screen keeps its one dialog
        val activity = TestApp.recreate()
        // Exactly one dialog shows that the recreate restored the dialog instead of adding a
        // second.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is DialogLanuage })
        val language = activity.supportFragmentManager.findFragmentByTag("DialogSetC") as DialogLanuage
        assertEquals(false, language.isCancelable)
        assertEquals("Home", FragmentMain.toolbar.title)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(5, nav.menu.size())

        // mapOf keeps insertion order, so index i of the entries pairs each tab with titles[i],
        // from Library first to Home last.
        val tabs = mapOf(R.id.nav_library to "library", R.id.nav_browse to "browse", R.id.nav_history to "history",
            R.id.nav_more to "info", R.id.nav_home to "home")
        val titles = listOf("Library", "Browse", "History", "More", "Home")
        for ((i, tab) in tabs.entries.withIndex()) {
            nav.selectedItemId = tab.key
            TestApp.idle()
            assertEquals(titles[i], FragmentMain.toolbar.title)
            // Each tab fragment is found by its tag; exactly one may be unhidden after each
            // switch.
            val shown = listOf("home", "library", "browse", "history", "info").filter {
                !activity.supportFragmentManager.findFragmentByTag(it)!!.isHidden
            }
            assertEquals(listOf(tab.value), shown)
        }
        // Browse offers the source settings in place of search
        nav.selectedItemId = R.id.nav_browse
        TestApp.idle()
        assertEquals(true, FragmentMain.toolbar.menu.findItem(R.id.source_setting).isVisible)
        assertEquals(false, FragmentMain.toolbar.menu.findItem(R.id.action_search).isVisible)

        // The language leads on to the theme, and the theme restarts the app
        language.view!!.findViewById<View>(R.id.ok).performClick()
        TestApp.idle()
        val theme = activity.supportFragmentManager.findFragmentByTag("DialogSetC") as DialogLanuage
        assertEquals("theme", theme.key)
        // Still null because only the theme dialog's OK restarts the app.
        assertNull(shadowOf(activity).nextStartedActivity)
        theme.view!!.findViewById<View>(R.id.ok).performClick()
        assertEquals(true, activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // prepare stored nothing in this test, so this value was written by the dialogs.
        assertEquals("English", TestApp.context.getSharedPreferences("link", Context.MODE_PRIVATE).getString("l", null))
    }

    @Test
    fun aStoredLanguageOpensNoDialog() {
        TestApp.prepare()
        val activity = TestApp.start()
        TestApp.idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("DialogSetC"))
        assertEquals(View.VISIBLE, FragmentMain.toolbar.visibility)
    }
}

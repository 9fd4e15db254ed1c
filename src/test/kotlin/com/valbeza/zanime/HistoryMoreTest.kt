/*
 * Robolectric tests for the History tab and the More tab's language and theme dialogs. History
 * rows are put straight into Room on TestApp.worker before MainActivity starts. choose opens a
 * dialog and picks an entry. restarted builds the fresh MainActivity that a confirmed choice
 * starts, so the tests can check the new language or theme.
 */
package com.valbeza.zanime

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valbeza.zanime.database.history.History
import com.valbeza.zanime.database.history.HistoryRoomDatabase
import com.valbeza.zanime.ui.AnimeInfo
import com.valbeza.zanime.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HistoryMoreTest {

    @Test
    fun historyGroupsEntriesByDayAndATapOpensTheTitle() {
        TestApp.prepare()
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
        val now = Date().time
        // Room rejects queries on the main thread by default, so the rows are inserted on a
        // worker.
        TestApp.worker {
            val dao = HistoryRoomDatabase.getDatabase(TestApp.context, kotlinx.coroutines.GlobalScope).historyDao()
            // Alpha is 1 s old and Beta is new, so both fall under Today. Gamma is 86,400,000 ms
            // (24 h) older, so it falls under Yesterday.
            dao.insert(History("Alpha", "", "gogoanime", "Episode 3", format.format(Date(now - 1000)), "http://127.0.0.1:9/alpha"))
            dao.insert(History("Beta", "", "jkanime", "Episode 1", format.format(Date(now)), "http://127.0.0.1:9/beta"))
            dao.insert(History("Gamma", "", "gogoanime", "Episode 7", format.format(Date(now - 86400000)), "http://127.0.0.1:9/gamma"))
        }
        val main = TestApp.start()
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_history
        val list = main.supportFragmentManager.findFragmentByTag("history")!!.view!!.findViewById<RecyclerView>(R.id.recycler_history)
        // Three entries over two days give two blocks.
        TestApp.waitFor("two days") { rows(list).size == 2 }
        val blocks = rows(list).associate { block ->
            block.findViewById<TextView>(R.id.title).text.toString() to TestApp.shownTexts(block.findViewById(R.id.entries))
        }
        assertEquals(mapOf("Today" to listOf("Alpha", "Episode 3", "Beta", "Episode 1"), "Yesterday" to listOf("Gamma", "Episode 7")), blocks)

        // The title's TextView sits two levels below the clickable row, so its grandparent is
        // clicked.
        TestApp.all(list).first { it is TextView && it.text == "Gamma" }.let { it.parent.parent as View }.performClick()
        assertEquals(AnimeInfo::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The history tap passes the title to AnimeInfo through its static url and name.
        assertEquals("http://127.0.0.1:9/gamma", AnimeInfo.url)
        assertEquals("Gamma", AnimeInfo.name)
    }

    // Opens a choice of the More tab and picks an entry of its dialog
    private fun choose(main: MainActivity, row: Int, entry: String): View {
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_more
        TestApp.idle()
        // "info" is the tag of the More tab's fragment.
        main.supportFragmentManager.findFragmentByTag("info")!!.view!!.findViewById<View>(row).performClick()
        TestApp.idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("DialogSetC")!!.view!!
        // The entry's text sits in a row view, and that row takes the click.
        TestApp.all(dialog).first { it is TextView && it.text == entry }.let { it.parent as View }.performClick()
        return dialog
    }

    private fun restarted(main: MainActivity): MainActivity {
        // Throws if the confirmed choice started no activity.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun aChosenLanguageShowsAfterTheRestart() {
        TestApp.prepare()
        val main = TestApp.start()
        choose(main, R.id.language, "Français").findViewById<View>(R.id.ok).performClick()
        // Confirming a language finishes the current activity so the new one starts in that
        // language.
        assertEquals(true, main.isFinishing)
        val nav = restarted(main).findViewById<BottomNavigationView>(R.id.bottom_nav)
        // The five bottom navigation items in French, in menu order.
        assertEquals(listOf("Accueil", "Bibliothèque", "Parcourir", "Historique", "Plus"), (0 until 5).map { nav.menu.getItem(it).title.toString() })
    }

    @Test
    fun aChosenThemeShowsAfterTheRestart() {
        TestApp.prepare()
        // The theme starts as "Default" in the "link" preferences, so the light background is
        // known.
        TestApp.context.getSharedPreferences("link", Context.MODE_PRIVATE).edit().putString("theme", "Default").commit()
        val main = TestApp.start()
        // windowBackground resolved with resolveRefs gives the color value when the background is
        // a color.
        fun background(activity: MainActivity) =
            TypedValue().also { activity.theme.resolveAttribute(android.R.attr.windowBackground, it, true) }.data
        val light = background(main)
        choose(main, R.id.theme, "Dark").findViewById<View>(R.id.ok).performClick()
        val dark = restarted(main)
        assertEquals(R.style.ThemeDark, MainActivity.themeStyle)
        assertEquals(main.getColor(R.color.dark_background), background(dark))
        // Guards against a check that passes only because both themes share a background.
        assertEquals(false, light == background(dark))
    }

    @Test
    fun backOnTheLanguageDialogChangesNothing() {
        TestApp.prepare()
        val main = TestApp.start()
        choose(main, R.id.language, "Español")
        (main.supportFragmentManager.findFragmentByTag("DialogSetC") as DialogFragment).dialog!!.onBackPressed()
        TestApp.idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("DialogSetC"))
        assertNull(shadowOf(main).nextStartedActivity)
        // The stored language is still English, so the picked Español was not saved.
        assertEquals("English", TestApp.context.getSharedPreferences("link", Context.MODE_PRIVATE).getString("l", null))
    }
}

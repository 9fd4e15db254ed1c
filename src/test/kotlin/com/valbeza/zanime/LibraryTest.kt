/*
 * Robolectric tests of the library screen: each test stores three liked titles in a fresh library
 * database before MainActivity starts, then drives the library tabs, CategoryActivity and the
 * selection toolbar through their views. Room and the view models work on background threads, so
 * every check that depends on stored data polls with TestApp.waitFor rather than asserting at
 * once. The tests read and change static fields of FragmentMain, FragmentLibrary, FragmentCategory
 * and AnimeInfo, so each test depends on TestApp.prepare having reset the singletons first. The
 * helpers must run in order: startWithThreeLiked, then openCategories, then addCategory.
 */
package com.valbeza.zanime

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valbeza.zanime.adapters.AdapterCategory
import com.valbeza.zanime.database.library.Library
import com.valbeza.zanime.database.library.LibraryRoomDatabase
import com.valbeza.zanime.ui.AnimeInfo
import com.valbeza.zanime.ui.CategoryActivity
import com.valbeza.zanime.ui.MainActivity
import com.valbeza.zanime.ui.fragment.FragmentCategory
import com.valbeza.zanime.ui.fragment.FragmentLibrary
import com.valbeza.zanime.ui.fragment.FragmentLibraryItem
import com.valbeza.zanime.ui.fragment.FragmentMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    /**
     * prepare must come before the inserts, or getDatabase could return a database from an earlier
     * test's application. The inserts run on TestApp.worker because Room refuses the main thread.
     * start then launches MainActivity, the library tab is selected, and idle runs the fragment
     * transactions that selection posts.
     */
    private fun startWithThreeLiked(): MainActivity {
        TestApp.prepare()
        TestApp.worker {
            val dao = LibraryRoomDatabase.getDatabase(TestApp.context, kotlinx.coroutines.GlobalScope).libraryDao()
            // Beta was kept without a picture
            for ((i, name) in listOf("Alpha", "Beta", "Gamma").withIndex()) {
                dao.insert(Library(name, if (name == "Beta") "" else "http://127.0.0.1:9/$name.jpg", "gogoanime", "gogoanime$name", "2026-12-1$i", "http://127.0.0.1:9/$name", ""))
            }
        }
        val main = TestApp.start()
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_library
        TestApp.idle()
        return main
    }

    // The titles a library tab shows
    private fun tab(main: MainActivity, category: String): List<View> {
        // After a recreate the manager can hold more than one page for the same category, so pages
        // without a view are skipped and the last one is taken; an empty list stands in for a
        // missing tab, so waitFor can poll before the tab exists instead of throwing.
        val page = main.supportFragmentManager.fragments.filterIsInstance<FragmentLibraryItem>()
            .lastOrNull { it.category == category && it.view != null } ?: return emptyList()
        return rows(page.view!!.findViewById(R.id.recycler_library))
    }

    /**
     * Sorting makes the comparison independent of the adapter's row order.
     */
    private fun names(rows: List<View>) = rows.map { it.findViewById<TextView>(R.id.title1).text.toString() }.sorted()

    private fun openCategories(main: MainActivity): CategoryActivity {
        // The toolbar item makes MainActivity start CategoryActivity; Robolectric only records
        // that intent, so the next line builds the activity from it.
        FragmentMain.toolbar.menu.performIdentifierAction(R.id.category, 0)
        val activity = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        // The list is only usable once the view model's LiveData holds a value.
        TestApp.waitFor("the categories") { FragmentCategory.listViewModel.all.value != null }
        return activity
    }

    private fun addCategory(activity: CategoryActivity, name: String) {
        activity.findViewById<View>(R.id.add).performClick()
        activity.findViewById<EditText>(R.id.editext).setText(name)
        activity.findViewById<View>(R.id.ok).performClick()
        // For a blank name nothing is saved, so the condition passes on its first check through
        // the isBlank branch instead of timing out.
        TestApp.waitFor("$name saved") { FragmentCategory.list.any { it.name == name } || name.isBlank() }
    }

    @Test
    fun theDefaultTabShowsEveryLikedTitleAndATapOpensIt() {
        val main = startWithThreeLiked()
        TestApp.waitFor("three titles") { tab(main, "All").size == 3 }
        assertEquals(listOf("Alpha", "Beta", "Gamma"), names(tab(main, "All")))
        tab(main, "All").first { it.findViewById<TextView>(R.id.title1).text == "Beta" }.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AnimeInfo::class.java.name, intent.component!!.className)
        assertEquals("http://127.0.0.1:9/Beta", AnimeInfo.url)
        assertEquals("gogoanime", AnimeInfo.source)
    }

    @Test
    fun categoriesAreAddedAsTabsRefusedWhenEmptyAndKeepTheirDraggedOrder() {
        val main = startWithThreeLiked()
        val categories = openCategories(main)
        addCategory(categories, "  ")
        // The blank name is refused: the empty-list background stays shown and no category exists.
        assertEquals(View.VISIBLE, categories.findViewById<View>(R.id.background).visibility)
        assertEquals(0, FragmentCategory.list.size)
        addCategory(categories, "Action")
        addCategory(categories, "Drama")
        // The pager has one page per category plus the All page, so two categories give 3.
        TestApp.waitFor("two tabs") { FragmentLibrary.viewPager.adapter!!.count == 3 }
        assertEquals(View.VISIBLE, FragmentLibrary.viewPagerTab.visibility)

        val list = categories.findViewById<RecyclerView>(R.id.recycler)
        (list.adapter as AdapterCategory).onMove(1, 0)
        categories.onBackPressed()
        TestApp.waitFor("Drama first") { FragmentLibrary.categories.map { it.name } == listOf("Drama", "Action") }
        // Category pages come first, so page 0 is Drama; All follows them.
        assertEquals("Drama", FragmentLibrary.viewPager.adapter!!.getPageTitle(0))
    }

    @Test
    fun aSelectionIsCountedMovedToACategoryAndDeleted() {
        var main = startWithThreeLiked()
        val categories = openCategories(main)
        addCategory(categories, "Action")
        categories.onBackPressed()
        // Rebuilt from saved state, as a rotation does, the tabs keep their categories
        main = TestApp.recreate()
        // One category plus All gives 2, with All at index 1, which the next line selects.
        TestApp.waitFor("the Action tab") { FragmentLibrary.viewPager.adapter!!.count == 2 && tab(main, "All").size == 3 }
        FragmentLibrary.viewPager.currentItem = 1
        TestApp.idle()

        // Alpha and Beta, chosen by long press and tap, go to Action
        tab(main, "All").first { it.findViewById<TextView>(R.id.title1).text == "Alpha" }.performLongClick()
        tab(main, "All").first { it.findViewById<TextView>(R.id.title1).text == "Beta" }.performClick()
        assertEquals("2", FragmentMain.selectToolbar.title)
        FragmentMain.selectToolbar.menu.performIdentifierAction(R.id.category, 0)
        TestApp.idle()
        // and the open dialog still moves the chosen titles
        main = TestApp.recreate()
        // The dialog is restored under its tag after the recreate, and its view is read from the
        // new fragment.
        val dialog = main.supportFragmentManager.findFragmentByTag("DialogSetC")!!.view!!
        // single() also asserts that Action is the only category row.
        rows(dialog.findViewById(R.id.recyclerView_category)).single().performClick()
        dialog.findViewById<View>(R.id.ok).performClick()
        // Confirming ends selection mode, so the bottom navigation shows again.
        assertEquals(View.VISIBLE, FragmentMain.nav.visibility)
        // Once moved, Alpha and Beta leave the All tab, so All lists only Gamma.
        TestApp.waitFor("moved") { names(tab(main, "Action")) == listOf("Alpha", "Beta") && names(tab(main, "All")) == listOf("Gamma") }

        // On the Action tab: select all, then flip, then delete a selection
        FragmentLibrary.viewPager.currentItem = 0
        TestApp.idle()
        // Trace of the count: the long press gives 1, select all 2, the first flip inverts to 0,
        // and the second flip back to 2, so delete removes both Action titles.
        tab(main, "Action")[0].performLongClick()
        assertEquals("1", FragmentMain.selectToolbar.title)
        FragmentMain.selectToolbar.menu.performIdentifierAction(R.id.select_all, 0)
        assertEquals("2", FragmentMain.selectToolbar.title)
        FragmentMain.selectToolbar.menu.performIdentifierAction(R.id.flip, 0)
        assertEquals("0", FragmentMain.selectToolbar.title)
        FragmentMain.selectToolbar.menu.performIdentifierAction(R.id.flip, 0)
        FragmentMain.selectToolbar.menu.performIdentifierAction(R.id.delete, 0)
        assertEquals(View.VISIBLE, FragmentMain.nav.visibility)
        TestApp.waitFor("deleted") { FragmentLibrary.libraries.map { it.name } == listOf("Gamma") }
        TestApp.waitFor("Action emptied") { tab(main, "Action").isEmpty() }
    }
}

/*
 * Robolectric tests for the Browse tab, the search, the source settings and the Home tab, against
 * a local HTTP server. Each test resets state with TestApp.prepare, stores its sources and fills
 * pages. It then starts MainActivity, drives the views and uses TestApp.waitFor for every
 * asynchronous load. The helpers build list pages in the "items" markup, build sources that point
 * at the server, and find the newest fragment of a type.
 */
package com.valbeza.zanime

import android.content.Context
import android.net.ConnectivityManager
import android.view.inputmethod.EditorInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.valbeza.zanime.Browser.FragmentSourceSetting
import com.valbeza.zanime.ui.fragment.FragmentMain
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valbeza.zanime.Browser.FragmentBrowserItem
import com.valbeza.zanime.database.source.Source
import com.valbeza.zanime.ui.MainActivity
import com.valbeza.zanime.ui.fragment.FragmentDoubleList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    /**
     * Path to page body, filled by each test after the server below is created. A path left out
     * makes its load fail, as page 3 does.
     */
    private val pages = mutableMapOf<String, String>()
    /**
     * The server's root URL, put in front of every link so the app fetches only from the local
     * server.
     */
    private val base = TestApp.serve(pages)

    // A list page as the gogoanime branch of FragmentDoubleList reads it
    private fun listPage(vararg names: String) = "<ul class=\"items\">" + names.joinToString("") {
        "<li><a href=\"$base/title/$it\" title=\"$it\"><img src=\"$base/img/$it.jpg\"></a></li>"
    } + "</ul>"

    /**
     * The search URL ends in "?q=linkquery". The search test serves
     * "/search/<name>?q=one%20piece", so the typed query shows up URL-encoded in that place. The
     * browse string gives two genres, Popular and Action.
     */
    private fun source(name: String, country: String) = Source(
        name = name, img = "$base/logo.png", country = country, searchUrl = "$base/search/$name?q=linkquery",
        browse = "/*Popular|*$base/$name/popular/examplehandle/*Action|*$base/$name/action/*"
    )

    /**
     * Takes the last fragment of type T in the manager's list, the newest one; it throws
     * NoSuchElementException when there is none.
     */
    private inline fun <reified T : Fragment> top(activity: MainActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().last()

    private fun texts(recycler: RecyclerView) = TestApp.shownTexts(recycler)

    @Test
    fun browseGroupsSourcesOpensGenresAndPagesThroughALocalList() {
        TestApp.prepare()
        // Two countries, so Browse is expected to show two groups.
        TestApp.sources(source("gogoanime", "English"), source("jkanime", "English"), source("animefenix", "Español"))
        pages["/gogoanime/popular/1"] = listPage("One", "Two", "Three")
        pages["/gogoanime/popular/2"] = listPage("Four")
        pages["/gogoanime/popular/4"] = listPage("Five")
        val activity = TestApp.start()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_browse
        val groups = activity.supportFragmentManager.findFragmentByTag("browse")!!.view!!.findViewById<RecyclerView>(R.id.recycler_history)
        TestApp.waitFor("two groups") { rows(groups).size == 2 }
        // Each group shows its country followed by its sources, so the flat text list alternates
        // headers and names.
        assertEquals(listOf("English", "gogoanime", "jkanime", "Español", "animefenix"), texts(groups))

        // Row 0 of the English group's inner list is gogoanime.
        val english = rows(groups)[0].findViewById<RecyclerView>(R.id.recycler)
        rows(english)[0].performClick()
        TestApp.idle()
        val genres = top<FragmentBrowserItem>(activity).view!!.findViewById<RecyclerView>(R.id.double_list)
        assertEquals(listOf("Popular", "Action"), texts(genres))

        rows(genres)[0].performClick()
        TestApp.idle()
        val list = top<FragmentDoubleList>(activity)
        val titles = list.view!!.findViewById<RecyclerView>(R.id.double_list)
        // The list page is fetched in the background, so the rows are awaited rather than checked
        // at once.
        TestApp.waitFor("page 1") { rows(titles).size == 3 }
        assertEquals(listOf("One", "Two", "Three"), titles.children().map { it.findViewById<TextView>(R.id.title1).text.toString() })

        // Scrolling to the end asks for the next page.
        swipeUp(titles)
        TestApp.waitFor("page 2") { rows(titles).size == 4 }
        assertEquals("Four", rows(titles)[3].findViewById<TextView>(R.id.title1).text.toString())
        // Page 3 is missing; once its load fails, the next scroll goes on to page 4
        swipeUp(titles)
        // A hidden progress bar is the sign that the page 3 load has ended.
        TestApp.waitFor("page 3 failed") { progress(list) == View.GONE }
        swipeUp(titles)
        // 5 = three titles from page 1 + one from page 2 + none from page 3 + one from page 4.
        TestApp.waitFor("page 4") { titles.adapter!!.itemCount == 5 }

        // Rebuilt from saved state, the list and the genres keep their source
        val restored = TestApp.recreate()
        // top's type is taken from titlesOf's parameter, FragmentDoubleList.
        TestApp.waitFor("page 1 again") { titlesOf(top(restored)) == listOf("One", "Two", "Three") }
        assertEquals("gogoanime", top<FragmentDoubleList>(restored).view!!.findViewById<MaterialToolbar>(R.id.toolbar).title)
        assertEquals(listOf("Popular", "Action"), texts(top<FragmentBrowserItem>(restored).view!!.findViewById(R.id.double_list)))
    }

    private fun progress(list: FragmentDoubleList) = list.view!!.findViewById<View>(R.id.progress_bar).visibility

    private fun RecyclerView.children() = rows(this)

    private fun titlesOf(list: FragmentDoubleList): List<String> =
        rows(list.view!!.findViewById(R.id.double_list)).map { it.findViewById<TextView>(R.id.title1).text.toString() }

    @Test
    fun searchListsTheResultsOfEachCheckedSourceAndNeedsANetwork() {
        TestApp.prepare()
        TestApp.sources(source("gogoanime", "English"), source("jkanime", "English"),
            source("animefenix", "Español").copy(checked = false), source("vostanime", "Français"), source("animefreak", "English"))
        // Each source's results come in a different shape: gogoanime an "items" list, jkanime
        // "portada-box" blocks, vostanime "TPostMv" items, animefreak JSON. A row holds results
        // only when its source's shape is read.
        pages["/search/gogoanime?q=one%20piece"] = listPage("One Piece", "One Piece Film")
        pages["/search/jkanime?q=one%20piece"] =
            "<div class=\"portada-box\"><a href=\"$base/title/op\" title=\"One Piece JK\"><img src=\"$base/op.jpg\"></a></div>"
        pages["/search/vostanime?q=one%20piece"] =
            "<ul><li class=\"TPostMv\"><a href=\"$base/title/v\"><img src=\"$base/v.jpg\"><div class=\"title\">One Piece V</div></a></li></ul>"
        pages["/search/animefreak?q=one%20piece"] = "{\"data\":[{\"res\":1,\"id\":5,\"o_name\":\"op\",\"name\":\"One Piece AF\"}," +
            "{\"res\":1,\"id\":6,\"o_name\":\"opf\",\"name\":\"One Piece Film AF\"}]}"
        val activity = TestApp.start()
        val searchView = activity.findViewById<MaterialSearchView>(R.id.search_view)
        val box = searchView.getChildAt(0) as EditText
        // Opens the search through the toolbar menu, types the query and sends the IME search
        // action, as the keyboard does.
        fun search(query: String) {
            FragmentMain.toolbar.menu.performIdentifierAction(R.id.action_search, 0)
            box.setText(query)
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            TestApp.idle()
        }
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With no active network, a search must not open the "searchitem" results.
        connectivity.setActiveNetworkInfo(null)
        search("one piece")
        assertNull(activity.supportFragmentManager.findFragmentByTag("searchitem"))
        connectivity.setActiveNetworkInfo(network)
        // A blank query opens nothing either.
        search("   ")
        assertNull(activity.supportFragmentManager.findFragmentByTag("searchitem"))

        search("one piece")
        assertEquals(false, searchView.isSearchOpen)
        val results = activity.supportFragmentManager.findFragmentByTag("searchitem")!!.view!!.findViewById<RecyclerView>(R.id.double_list)
        // 5 stored sources minus the unchecked animefenix gives 4 rows.
        TestApp.waitFor("a row per checked source") { rows(results).size == 4 }
        assertEquals(listOf("gogoanime", "jkanime", "vostanime", "animefreak"), texts(results))
        val expected = listOf(listOf("One Piece", "One Piece Film"), listOf("One Piece JK"), listOf("One Piece V"),
            listOf("One Piece AF", "One Piece Film AF"))
        // Each row opens its own list, and every list must show exactly that source's titles in
        // order.
        for (i in 0..3) {
            rows(results)[i].performClick()
            TestApp.idle()
            val list = top<FragmentDoubleList>(activity)
            TestApp.waitFor("results of ${expected[i]}") { titlesOf(list) == expected[i] }
        }
        // A list with no further pages shows no progress at its bottom
        swipeUp(top<FragmentDoubleList>(activity).view!!.findViewById(R.id.double_list))
        TestApp.idle()
        assertEquals(View.GONE, progress(top(activity)))

        val restored = TestApp.recreate().supportFragmentManager.findFragmentByTag("searchitem")!!.view!!
        // After the rebuild, the toolbar title keeps the URL-encoded query.
        assertEquals("one%20piece", restored.findViewById<MaterialToolbar>(R.id.toolbar).title)
        assertEquals(listOf("gogoanime", "jkanime", "vostanime", "animefreak"), texts(restored.findViewById(R.id.double_list)))
    }

    @Test
    fun aSourceSwitchedOffInTheSettingsLeavesBrowse() {
        TestApp.prepare()
        TestApp.sources(source("gogoanime", "English"), source("jkanime", "English"))
        val activity = TestApp.start()
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.nav_browse
        val groups = activity.supportFragmentManager.findFragmentByTag("browse")!!.view!!.findViewById<RecyclerView>(R.id.recycler_history)
        TestApp.waitFor("the group") { texts(groups) == listOf("English", "gogoanime", "jkanime") }
        // Opens the source settings through the toolbar menu.
        FragmentMain.toolbar.menu.performIdentifierAction(R.id.source_setting, 0)
        TestApp.idle()
        val settings = top<FragmentSourceSetting>(activity).view!!.findViewById<RecyclerView>(R.id.double_list)
        TestApp.waitFor("two switches") { rows(settings).size == 2 }
        val switch = rows(settings)[0].findViewById<SwitchMaterial>(R.id.materialswitch)
        assertEquals(true, switch.isChecked)
        // The click turns gogoanime off, and Browse is expected to drop it without a reload.
        switch.performClick()
        TestApp.waitFor("gogoanime gone from Browse") { texts(groups) == listOf("English", "jkanime") }
        // Stored again, gogoanime comes last: each row shows its own source's switch
        assertEquals(mapOf("JKANIME" to true, "GOGOANIME" to false), rows(settings).associate {
            it.findViewById<TextView>(R.id.source_name).text.toString() to it.findViewById<SwitchMaterial>(R.id.materialswitch).isChecked
        })
    }

    @Test
    fun homeShowsTheStoredSourcesGenres() {
        TestApp.prepare()
        TestApp.sources(source("gogoanime", "English"), source("jkanime", "English"))
        // The home source is read from the "source" key of the "source" preferences, so it is set
        // before the activity starts.
        TestApp.context.getSharedPreferences("source", Context.MODE_PRIVATE).edit().putString("source", "jkanime").commit()
        val activity = TestApp.start()
        val home = activity.supportFragmentManager.findFragmentByTag("home")!!.view!!
        TestApp.waitFor("jkanime's genres") {
            // containsAll, because Home shows other texts as well.
            TestApp.shownTexts(home).containsAll(listOf("jkanime", "Popular", "Action"))
        }
    }
}

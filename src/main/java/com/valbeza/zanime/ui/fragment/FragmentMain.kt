/*
 * Runs the app's main screen: a bottom navigation that switches among five pages in one container,
 * a normal toolbar with search and shortcut items, and a second toolbar for acting on library
 * entries picked in FragmentLibrary. The pages are added once with string tags in onViewCreated.
 * Later, the navigation hides them all with hide() and shows the chosen one. The selection
 * handlers edit the shared selection string held by FragmentLibrary, recount its markers into the
 * selection toolbar title, and redraw every library recycler. Both toolbars and the navigation
 * view are kept in the companion and are assigned during onViewCreated.
 */
package com.valbeza.zanime.ui.fragment

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.Toast
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valbeza.zanime.Browser.FragmentSourceSetting
import com.valbeza.zanime.Browser.FragmentBrowser
import com.valbeza.zanime.R
import com.valbeza.zanime.database.library.Library
import com.valbeza.zanime.ui.CategoryActivity
import com.valbeza.zanime.ui.dialog.DialogCategory
import com.miguelcatalan.materialsearchview.MaterialSearchView

class FragmentMain : Fragment() {
    /**
     * Toolbar items looked up in onViewCreated. showMenuItem and hideMenuItem switch their
     * visibility, so both need these assigned first, or they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var menuSearch: MenuItem
    lateinit var menuSourceSetting: MenuItem
    lateinit var menuCategory: MenuItem
    lateinit var menuYoutube: MenuItem

    companion object {

        /**
         * Kept in the companion so they can be reached without an instance of this fragment. All
         * three are assigned in onViewCreated, and reading them earlier throws.
         */
        lateinit var selectToolbar: MaterialToolbar
        lateinit var toolbar: MaterialToolbar
        lateinit var nav: BottomNavigationView
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fm = activity!!.supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        selectToolbar = view.findViewById(R.id.selectToolbar)
        val menu = selectToolbar.menu
        val delete = menu.findItem(R.id.delete)
         val selectAll = menu.findItem(R.id.select_all)
        val flip = menu.findItem(R.id.flip)

        val catMenu = menu.findItem(R.id.category)
        // Assigns the selected library entries to a category, then leaves selection mode.
        catMenu.setOnMenuItemClickListener {
            // Selected entries are kept in FragmentLibrary.delete as "/*name|source" segments
            val seclectedItems = mutableListOf<Library>()
            for (i in FragmentLibrary.libraries) {

                if (FragmentLibrary.delete.contains("/*${i.name}|${i.source}")) {
                    seclectedItems.add(i)
                }
            }
            // The dialog gets the collected entries. Selection mode is then ended in the same way
            // as the navigation icon below: both toolbars are swapped, the bottom navigation is
            // shown again and the selection is cleared.
            DialogCategory(seclectedItems, "").show(activity!!.supportFragmentManager.beginTransaction(),"DialogSetC")
            selectToolbar.visibility = View.GONE
            toolbar.visibility = View.VISIBLE
            FragmentLibrary.selectableItem = false
            FragmentLibrary.delete = ""
            nav.visibility = View.VISIBLE
           true
        }
        // The navigation icon on the selection toolbar leaves selection mode without acting on the
        // selected entries.
        selectToolbar.setNavigationOnClickListener {
            selectToolbar.visibility = View.GONE
            toolbar.visibility = View.VISIBLE
            FragmentLibrary.selectableItem = false
            FragmentLibrary.delete = ""
            nav.visibility = View.VISIBLE
            FragmentLibrary.libraryModel.insert(Library("link","link","link","link","link","rr1","link"))
                FragmentLibrary.libraryModel.delete("link","link")

        }
        // Adds every entry of the category on the current pager page to the selection.
        selectAll.setOnMenuItemClickListener {
            // The page at index categories.size has no category behind it, so this check keeps the
            // lookup in range. On that page, and when there are no categories, the action does
            // nothing.
            if (FragmentLibrary.categories.isNotEmpty() && FragmentLibrary.viewPager.currentItem!=FragmentLibrary.categories.size) {
                val categoryName = FragmentLibrary.categories[FragmentLibrary.viewPager.currentItem].name

                for (i in FragmentLibrary.libraries) {
                    if (i.category.contains(categoryName)) {
                        // Segments already in the string are skipped, so a second press leaves the
                        // selection as it was.
                        if (!FragmentLibrary.delete.contains("/*${i.name}|${i.source}")) {
                            FragmentLibrary.delete += "/*${i.name}|${i.source}"
                        }
                    }
                }
                var s = FragmentLibrary.delete
                var count = 0
                while (s.contains("/*")){
                    s=s.substringAfter("/*")
                    count++
                }
                selectToolbar.title = count.toString()
                // Only pages the pager has as child views are redrawn, so each visible list shows
                // the new selection state.
                for (f in 0 until FragmentLibrary.viewPager.childCount) {
                    val view = FragmentLibrary.viewPager[f]
                    val recycler = view.findViewById<RecyclerView>(R.id.recycler_library)
                    recycler.adapter!!.notifyDataSetChanged()
                }
            }
            true
        }
        // Inverts the selection within the current page's category. Selected entries are dropped
        // and unselected ones are added, with the same page range check as select-all.
        flip.setOnMenuItemClickListener {
            if (FragmentLibrary.categories.isNotEmpty()&&FragmentLibrary.viewPager.currentItem!=FragmentLibrary.categories.size) {
                val categoryName = FragmentLibrary.categories[FragmentLibrary.viewPager.currentItem].name

                for (i in FragmentLibrary.libraries) {
                    if (i.category.contains(categoryName)) {
                        // An entry of this category that isn't selected is appended. One that is
                        // selected has its segment removed through replace, which removes every
                        // occurrence of it.
                        if (!FragmentLibrary.delete.contains("/*${i.name}|${i.source}")) {
                            FragmentLibrary.delete += "/*${i.name}|${i.source}"
                        } else
                            FragmentLibrary.delete = FragmentLibrary.delete.replace("/*${i.name}|${i.source}", "")
                    }
                }
                var s = FragmentLibrary.delete
                var count = 0
                while (s.contains("/*")){
                    s=s.substringAfter("/*")
                    count++
                }
                selectToolbar.title = count.toString()
                for (f in 0 until FragmentLibrary.viewPager.childCount) {
                    val view = FragmentLibrary.viewPager[f]
                    val recycler = view.findViewById<RecyclerView>(R.id.recycler_library)
                    recycler.adapter!!.notifyDataSetChanged()
                }
            }
            true
        }

        delete.setOnMenuItemClickListener {
            // The whole selection is copied to FragmentLibrary.tempDelete before the loop below
            // consumes FragmentLibrary.delete.
            FragmentLibrary.tempDelete = FragmentLibrary.delete
            while (FragmentLibrary.delete.contains("/*")) {
              val entry = FragmentLibrary.delete.substringAfter("/*").substringBefore("/*")
                val source =  entry.substringAfter("|")
                val name =  entry.substringBefore("|")
                // The text after "|" is passed first and the text before it second, so the order
                // here is (source, name).
                FragmentLibrary.libraryModel.delete(source,name)
                FragmentLibrary.delete = FragmentLibrary.delete.substringAfter("/*")
            }

            selectToolbar.visibility = View.GONE
            toolbar.visibility = View.VISIBLE
            // The deletion loop has used up every marker, so this count comes out as 0 and the
            // title shows 0.
            var s = FragmentLibrary.delete
            var count = 0
            while (s.contains("/*")){
                s=s.substringAfter("/*")
                count++
            }
            selectToolbar.title = count.toString()
            FragmentLibrary.selectableItem = false
            nav.visibility = View.VISIBLE

            true
        }

        // Assigned only now. The selection toolbar listeners above read toolbar only when they are
        // clicked, which happens after this line.
        toolbar = view.findViewById(R.id.toolbar)
        val toolbarMenu = toolbar.menu
        menuSourceSetting = toolbarMenu.findItem(R.id.source_setting)
        menuSourceSetting.setOnMenuItemClickListener {
            // Source settings open on top of the main container and go on the back stack, so Back
            // returns here.
            activity!!.supportFragmentManager.beginTransaction().add(R.id.container_main,
                FragmentSourceSetting()
            ).addToBackStack(null).commit()
            true
        }

        // The system search service supplies the searchable configuration for the toolbar's
        // SearchView below.
        val searchManager: SearchManager = activity!!.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = toolbarMenu.findItem(R.id.search)
        // menuSearch first refers to the plain search item. It is reassigned below to the
        // action_search item that drives the material search view.
        menuSearch = toolbarMenu.findItem(R.id.search)
        menuCategory = toolbarMenu.findItem(R.id.category)
        menuYoutube = toolbarMenu.findItem(R.id.youtube)
        menuCategory.setOnMenuItemClickListener {
            startActivity(Intent(activity!!.applicationContext,
                CategoryActivity::class.java))
            true
        }
        menuYoutube.setOnMenuItemClickListener {
            startActivity(
                Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://video.example/channel/example"))
            )
            true
        }
        val searchView = searchItem?.actionView as SearchView
        // Links the SearchView to the searchable configuration of the host activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))

        menuSearch = toolbarMenu.findItem(R.id.action_search)
        menuSearch.isVisible = true
        val materialSearchView = view.findViewById<MaterialSearchView>(R.id.search_view)
        materialSearchView.setMenuItem(menuSearch)
        // A press while the search overlay is open closes it. Otherwise it hides the toolbar,
        // opens the overlay and installs a fresh submit listener.
        menuSearch.setOnMenuItemClickListener {
            if (materialSearchView.isSearchOpen) {
                materialSearchView.visibility = View.GONE
                materialSearchView.closeSearch()
            } else {
                toolbar.visibility = View.GONE
                materialSearchView.visibility = View.VISIBLE
                materialSearchView.showSearch(true)
                // The listener is set again each time the overlay opens, and each one replaces the
                // last.
                materialSearchView.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        if (query != null) {
                            // Any exception thrown while submitting is caught and ignored. The
                            // listener still returns true.
                            try {
                                // The search only runs when verifyAvailableNetwork reports a
                                // connected network. Otherwise a long toast asks the user to check
                                // the connection.
                                if (verifyAvailableNetwork(activity!!.applicationContext)) {
                                    val fragmentS: Fragment
                                    // Any earlier results page with the tag "searchitem" is
                                    // removed first, so only one results page stays in the main
                                    // container.
                                    if (activity!!.supportFragmentManager.findFragmentByTag("searchitem") != null) {
                                        fragmentS = activity!!.supportFragmentManager.findFragmentByTag("searchitem")!!
                                        activity!!.supportFragmentManager.beginTransaction().remove(
                                            fragmentS
                                        ).commit()
                                    }
                                    materialSearchView.closeSearch()
                                    toolbar.visibility = View.VISIBLE
                                    val fragmentManager = activity!!.supportFragmentManager
                                    // Spaces in the query are turned into %20, so "one piece"
                                    // reaches FragmentSearch as "one%20piece". The new page reuses
                                    // the "searchitem" tag so the next search can find and remove
                                    // it.
                                    fragmentManager.beginTransaction().add(R.id.container_main,
                                        FragmentSearch(query.replace(" ", "%20")),
                                        "searchitem"
                                    ).addToBackStack(null).commit()
                                } else {
                                    Toast.makeText(activity!!.applicationContext,
                                        activity!!.applicationContext.getString(R.string.verify_internet),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            } catch (e: Exception) {
                                // Ignored.
                            }

                        }

                        return true
                    }

                    // Typing alone does nothing. Only a submitted query starts a search.
                    override fun onQueryTextChange(newText: String): Boolean {
                        return true
                    }
                })
            }
            true
        }
        // Keeps the toolbar and the search overlay from showing at the same time: the toolbar is
        // hidden when the overlay shows and comes back when it closes.
        materialSearchView.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
            override fun onSearchViewShown() {
                toolbar.visibility = View.GONE
            }

            override fun onSearchViewClosed() {
                toolbar.visibility = View.VISIBLE
            }
        })

        // On submit, the toolbar SearchView drops focus, clears its text without submitting again,
        // and collapses its item. Returning true marks the submission as handled.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchView.clearFocus()
                searchView.setQuery("", false)
                searchItem.collapseActionView()
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Returning false leaves text changes to the SearchView's default handling.
                return false
            }
        })
        // The stored "source" value, or "animedao" when none is stored, is passed to every
        // FragmentHome this screen creates.
        val prefs = activity!!.getSharedPreferences("source", Context.MODE_PRIVATE)
        val source = prefs.getString("source","animedao")
        // All five pages go into the same container with the tags that hide() and the bottom
        // navigation look up later. None is hidden here, so "home", which is added last, lies on
        // top. A view rebuilt from saved state gets its pages back from the fragment manager.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.container, FragmentMore(), "info")
            fragmentTransaction.add(R.id.container, FragmentHistory(), "history")
            fragmentTransaction.add(R.id.container, FragmentLibrary(), "library")
            fragmentTransaction.add(R.id.container, FragmentBrowser(), "browse")
            fragmentTransaction.add(R.id.container,
                FragmentHome(source!!),
                "home"
            )
                .commit()
        }
        // Each navigation item either shows its page if the fragment manager still holds it, or
        // adds a new one under the same tag when it doesn't.
        val navView: BottomNavigationView = view.findViewById(R.id.bottom_nav)
        navView.setOnNavigationItemSelectedListener {
            val fragmentManager = activity!!.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            when (it.itemId) {
                R.id.nav_home -> {
                    if (activity!!.supportFragmentManager.findFragmentByTag("home") != null) {
                        // hide() commits its own transaction before this one. Commits are applied
                        // in order, so the show below takes effect after every page is hidden, and
                        // only this page stays visible.
                        hide()
                        val fragment =
                            activity!!.supportFragmentManager.findFragmentByTag("home")!!
                        fragmentTransaction.show(fragment)
                        fragmentTransaction.commit()
                        toolbar.title = activity!!.getString(R.string.label_home)
                        // Pages other than Browse show the search, category and channel items and
                        // hide source settings.
                        showMenuItem()
                        return@setOnNavigationItemSelectedListener true
                    } else {
                        // This branch adds a new page without hiding the others or changing the
                        // menu items.
                        fragmentTransaction.add(R.id.container,
                            FragmentHome(source!!),
                            "home"
                        )
                            .commit()
                        toolbar.title = activity!!.getString(R.string.label_home)
                        return@setOnNavigationItemSelectedListener true
                    }
                }
                R.id.nav_library -> {
                    if (activity!!.supportFragmentManager.findFragmentByTag("library") != null) {
                        hide()
                        val fragment =
                            activity!!.supportFragmentManager.findFragmentByTag("library")!!
                        fragmentTransaction.show(fragment)
                        fragmentTransaction.commit()
                        toolbar.title = activity!!.getString(R.string.label_library)
                        showMenuItem()
                        return@setOnNavigationItemSelectedListener true
                    } else {
                        fragmentTransaction.add(R.id.container,
                            FragmentLibrary(),
                            "library"
                        )
                            .commit()
                        toolbar.title = activity!!.getString(R.string.label_library)
                        return@setOnNavigationItemSelectedListener true
                    }
                }

                R.id.nav_browse -> {
                    if (activity!!.supportFragmentManager.findFragmentByTag("browse") != null) {
                        hide()
                        val fragment =
                            activity!!.supportFragmentManager.findFragmentByTag("browse")!!
                        fragmentTransaction.show(fragment)
                        fragmentTransaction.commit()
                        toolbar.title = activity!!.getString(R.string.browse)
                        // Browse is the only page that calls hideMenuItem. It shows source
                        // settings and hides search, category and channel.
                        hideMenuItem()
                        return@setOnNavigationItemSelectedListener true
                    } else  {
                        fragmentTransaction.add(R.id.container,
                            FragmentBrowser(),
                            "browse"
                        )
                            .commit()
                        toolbar.title = activity!!.getString(R.string.browse)
                        return@setOnNavigationItemSelectedListener true
                    }

                }
                R.id.nav_more -> {
                    if (activity!!.supportFragmentManager.findFragmentByTag("info") != null) {
                        hide()
                        val fragment = activity!!.supportFragmentManager.findFragmentByTag("info")!!
                        fragmentTransaction.show(fragment)
                        fragmentTransaction.commit()
                        toolbar.title = activity!!.getString(R.string.label_more)
                        showMenuItem()
                        return@setOnNavigationItemSelectedListener true
                    } else {
                        fragmentTransaction.add(R.id.container,
                            FragmentMore(),
                            "info"
                        )
                            .commit()
                        toolbar.title = activity!!.getString(R.string.label_more)
                        return@setOnNavigationItemSelectedListener true
                    }
                }
                R.id.nav_history -> {
                    if (activity!!.supportFragmentManager.findFragmentByTag("history") != null) {
                        hide()
                        val fragment =
                            activity!!.supportFragmentManager.findFragmentByTag("history")!!
                        fragmentTransaction.show(fragment)
                        fragmentTransaction.commit()
                        toolbar.title = activity!!.getString(R.string.label_recent_manga)
                        showMenuItem()
                        return@setOnNavigationItemSelectedListener true
                    } else {
                        fragmentTransaction.add(R.id.container,
                            FragmentHistory(),
                            "history"
                        )
                            .commit()
                        toolbar.title = activity!!.getString(R.string.label_recent_manga)
                        return@setOnNavigationItemSelectedListener true
                    }
                }
            }
            // Any item not matched above is still reported as selected.
            true
        }

        // The title matches the "home" page, which is the page left on top after the first setup.
        toolbar.title = activity!!.getString(R.string.label_home)
        // Stored in the companion only at the end. The listeners above read nav only when they
        // fire, which is after this.
        nav = navView
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view is inflated without attaching it, because the fragment system adds it to the
        // container.
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    /**
     * Hides each of the five tagged pages that exists, all in one transaction. Tags with no
     * fragment are skipped, and the transaction is committed even when none is found.
     */
    fun hide() {
        val fm = activity!!.supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        if (activity!!.supportFragmentManager.findFragmentByTag("info") != null) {
            val f = activity!!.supportFragmentManager.findFragmentByTag("info")!!
            fragmentTransaction.hide(f)
        }
        if (activity!!.supportFragmentManager.findFragmentByTag("library") != null) {
            val f = activity!!.supportFragmentManager.findFragmentByTag("library")!!
            fragmentTransaction.hide(f)
        }
        if (activity!!.supportFragmentManager.findFragmentByTag("history") != null) {
            val f = activity!!.supportFragmentManager.findFragmentByTag("history")!!
            fragmentTransaction.hide(f)
        }

        if (activity!!.supportFragmentManager.findFragmentByTag("browse") != null) {
            val f = activity!!.supportFragmentManager.findFragmentByTag("browse")!!
            fragmentTransaction.hide(f)
        }

        if(activity!!.supportFragmentManager.findFragmentByTag("home")!=null) {
            val f = activity!!.supportFragmentManager.findFragmentByTag("home")!!
            fragmentTransaction.hide(f)
        }

        fragmentTransaction.commit()
    }

    /**
     * Returns true only when an active network exists and reports itself connected. When there is
     * no active network, it returns false.
     */
    fun verifyAvailableNetwork(activity: Context):Boolean {
        val connectivityManager=activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo=connectivityManager.activeNetworkInfo
        return  networkInfo!=null && networkInfo.isConnected
    }

    /**
     * showMenuItem and hideMenuItem set the same four items to opposite states. Only source
     * settings is on the other side from the other three.
     */
    fun showMenuItem(){
        menuCategory.isVisible=true
        menuYoutube.isVisible=true
        menuSearch.isVisible=true
        menuSourceSetting.isVisible=false
    }

    fun hideMenuItem(){
        menuSearch.isVisible=false
        menuSourceSetting.isVisible=true
        menuYoutube.isVisible=false
        menuCategory.isVisible=false

    }

}

/*
 * Shows one library tab as a grid of entries filtered by the category passed to newInstance.
 * onViewCreated picks two or four columns by orientation, creates the shared AdapterLibrary and
 * observes the library table. Every emission rebuilds the item list, replaces the recycler's
 * adapter and refreshes the selection count in the toolbar title. Filtering reads
 * FragmentLibrary's companion state, so its categories list and delete string are used as they
 * stand when each emission arrives. onConfigurationChanged keeps the column count in step with
 * later rotations.
 */
package com.valbeza.zanime.ui.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbeza.zanime.Lybrary.LybraryItem
import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterLibrary
import com.valbeza.zanime.database.library.Library
import com.valbeza.zanime.database.library.LibraryViewModel
import eu.davidea.flexibleadapter.FlexibleAdapter

/**
 * The category travels in the Bundle set by newInstance, so a restored tab keeps it.
 */
class FragmentLibraryItem : Fragment() {
    /**
     * Read from the arguments on each access; it throws if the fragment has no "category"
     * argument.
     */
    val category: String get() = arguments!!.getString("category")!!
    lateinit var recycler: RecyclerView
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Becomes true only after onViewCreated has created the adapter.
     */
    var isInitialized = false
    companion object {
        fun newInstance(category: String): FragmentLibraryItem {
            val args = Bundle()
            args.putString("category", category)
            val fragment = FragmentLibraryItem()
            fragment.arguments = args
            return fragment
        }
        /**
         * One field shared by all tabs; each tab's onViewCreated overwrites it, so it holds the
         * adapter of the most recently created tab.
         */
        lateinit var adapter : AdapterLibrary
    }
    lateinit var listViewModel: LibraryViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler = view.findViewById(R.id.recycler_library)
        if (activity ?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait
            gridLayoutManager = GridLayoutManager(context, 2)
        } else if (activity ?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape
            gridLayoutManager = GridLayoutManager(context, 4)
        }
        recycler.layoutManager = gridLayoutManager

        adapter = AdapterLibrary(activity as Context)
        isInitialized = true
        listViewModel = ViewModelProvider(this).get(LibraryViewModel::class.java)
        listViewModel.all.observe(viewLifecycleOwner,  Observer<List<Library>> { libraries ->
            var items : List<LybraryItem> = emptyList()
            // The "All" tab collects entries whose category string matches none of the known
            // categories; entries named "link" are left out here.
            if(category=="All"){
                // Items that belong to no known category
                libraries.forEach {
                    var isExist = false
                    if(it.name!="link") {
                        FragmentLibrary.categories.forEach {catItem ->
                            if(it.category.contains("*${catItem.name}*")){
                                isExist=true
                            }
                        }
                        if(!isExist){
                            items += LybraryItem(it, activity!!)
                        }
                    }
                }
            }else {
                libraries.forEach {
                    // Same marker test: a tab named Drama takes an entry with category
                    // "*Action**Drama*".
                    if (it.category.contains("*$category*")) {
                        items += LybraryItem(it, activity!!)
                    }
                }
            }
            // The list is rebuilt whole and set on a new adapter on every emission.
            recycler.adapter = FlexibleAdapter(items)
            // Count the selected entries, each one marked by "/*"
            var selectCount=0
            var delete = FragmentLibrary.delete
            while (delete.contains("/*")) {
                selectCount++
                delete = delete.substringAfter("/*")
            }
            FragmentMain.selectToolbar.setTitle("$selectCount")
        })
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the span count changes; the same manager and adapter stay attached. Any other
        // orientation value leaves the count as it was.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                gridLayoutManager.spanCount = 4
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                gridLayoutManager.spanCount = 2
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_library_item, container, false)
    }
}

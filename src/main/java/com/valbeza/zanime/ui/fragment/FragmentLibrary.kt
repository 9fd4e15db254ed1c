/*
 * Shows the library as a tabbed pager with one tab per category. Once the view exists it gets the
 * category and library view models. Each time the category list changes it refills the
 * category-edit adapter, builds a fresh pager adapter and reattaches the tab strip. Shared state
 * lives in the companion object, so other classes can read the current categories, libraries,
 * delete string and adapters without a reference to this fragment. The lateinit fields there are
 * set only once onViewCreated has run.
 */
package com.valbeza.zanime.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.valbeza.zanime.AdapterViewPagerLibrary
import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterCategoryEdit
import com.valbeza.zanime.database.category.Category
import com.valbeza.zanime.database.category.CategoryViewModel
import com.valbeza.zanime.database.library.Library
import com.valbeza.zanime.database.library.LibraryViewModel
import com.ogaclejapan.smarttablayout.SmartTabLayout

class FragmentLibrary : Fragment() {

    /**
     * Supplies the category list observed in onViewCreated.
     */
    lateinit var listViewModel: CategoryViewModel

    companion object{
        lateinit var adapter : AdapterViewPagerLibrary
        var selectableItem = false
        lateinit var viewPager : ViewPager
        lateinit var viewPagerTab : SmartTabLayout
        /**
         * Latest category list from the database, empty until the first emission; the "All" tab in
         * FragmentLibraryItem reads it to leave out categorized entries.
         */
        var categories :List<Category> = emptyList()
        lateinit var adapterCategoryEdit : AdapterCategoryEdit
        var delete : String = ""
        var tempDelete = ""
        /**
         * Kept in step with the library table by the observer below.
         */
        var libraries : List<Library> = emptyList()
        lateinit var libraryModel: LibraryViewModel

        lateinit var fragmentMan :FragmentManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.pager)
        listViewModel = ViewModelProvider(this).get(CategoryViewModel::class.java)
        libraryModel = ViewModelProvider(this).get(LibraryViewModel::class.java)
        fragmentMan = activity!!.supportFragmentManager
        adapterCategoryEdit = AdapterCategoryEdit(activity!!.applicationContext)
        // Each emission replaces the pager adapter outright instead of updating it, so the tabs
        // always follow the current category list.
        listViewModel.all.observe(viewLifecycleOwner, Observer<List<Category>> { categoryList ->
            adapterCategoryEdit.set(categoryList)
            // Initiate viewpager
            adapter = AdapterViewPagerLibrary(activity!!.supportFragmentManager)
            adapter.getAll(categoryList)
            categories = categoryList
            viewPager.adapter = adapter
            viewPagerTab = view.findViewById(R.id.viewpagertab)
            // With no categories there are no tabs to show, so the strip is hidden.
            if(categories.isEmpty()){
                viewPagerTab.visibility = View.GONE
            }else{
                viewPagerTab.visibility = View.VISIBLE
            }
            // Called after the new adapter is set, so the tab strip is rebuilt from it on every
            // emission.
            viewPagerTab.setViewPager(viewPager)

        })
        libraryModel.all.observe(viewLifecycleOwner, Observer<List<Library>> {
            libraries = it
        })


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_library, container, false)
    }

}

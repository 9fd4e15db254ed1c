/*
 * Turns a search query into one entry per enabled source from FragmentHome.sources and lists them
 * in a vertical RecyclerView. The query lives in the fragment arguments, so the no-argument
 * constructor used on recreation still finds it. When the view is created, the toolbar shows the
 * query, entries are built, and AdapterBrowserItem receives the finished list with the tag
 * "search".
 */
package com.valbeza.zanime.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterBrowserItem
import com.valbeza.zanime.database.source.Source
import com.valbeza.zanime.type.Genre
import com.valbeza.zanime.ui.CategoryActivity

class FragmentSearch() : Fragment() {
    /**
     * Storing the query in arguments rather than a field keeps it across fragment recreation.
     */
    constructor(query: String) : this() {
        arguments = Bundle().apply { putString("query", query) }
    }
    /**
     * Throws if the fragment was created without a "query" argument.
     */
    val query: String get() = arguments!!.getString("query")!!

    /**
     * Built up by insertSource before the adapter is created, so the adapter gets the complete
     * list.
     */
    var list = listOf<Genre>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sources = FragmentHome.sources
        val toolbar:MaterialToolbar = view.findViewById(R.id.toolbar)


        toolbar.menu?.findItem(R.id.search)?.isVisible = false
        toolbar.menu.findItem(R.id.youtube)?.isVisible = false
        toolbar.menu.findItem(R.id.category)?.isVisible = false

        toolbar.menu.findItem(R.id.category)?.setOnMenuItemClickListener {
            startActivity(Intent(activity!!.applicationContext, CategoryActivity::class.java))
            true
        }
        toolbar.setNavigationOnClickListener {
            // Back navigation closes the search by removing this fragment.
            activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
        }
        toolbar.title = query
        toolbar.visibility = View.VISIBLE

        for (source in sources) {
            insertSource(source)
        }
        val recyclerView: RecyclerView = view.findViewById(R.id.double_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = AdapterBrowserItem(context, list,activity!!.supportFragmentManager,"search")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_simple_recyclerview, container, false)
    }

    // Search URLs carry a "linkquery" placeholder that is replaced by the query
    fun insertSource(source: Source) {
        if (source.checked)
            // For a search URL of "search/linkquery" and the query "naruto", the entry's URL
            // becomes "search/naruto".
            list += Genre(source.searchUrl.replace("linkquery", query), "", source.name)
    }

}

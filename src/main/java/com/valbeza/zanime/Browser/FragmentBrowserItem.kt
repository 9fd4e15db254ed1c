/*
 * Shows one Source's genres as a list. The Source travels in the fragment arguments under
 * "source", and the source getter reads it back on each access. onCreateView inflates the layout.
 * onViewCreated then sets up the toolbar and parses source.browse into Genre entries for an
 * AdapterBrowserItem in "genre" mode.
 */
package com.valbeza.zanime.Browser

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
import com.valbeza.zanime.type.Item
import com.valbeza.zanime.ui.CategoryActivity

class FragmentBrowserItem() : Fragment() {
    constructor(source: Source) : this() {
        // Keeping the Source in arguments instead of a field lets the framework restore it when it
        // recreates the fragment through the empty constructor.
        arguments = Bundle().apply { putSerializable("source", source) }
    }
    /**
     * Throws if the fragment has no arguments, or if the entry is missing or is not a Source.
     */
    val source: Source get() = arguments!!.getSerializable("source") as Source
    var list: List<Item> = listOf<Item>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.menu?.findItem(R.id.search)?.isVisible = false
        toolbar.visibility = View.VISIBLE
        toolbar.title = source.name
        toolbar.menu.findItem(R.id.youtube)?.isVisible = false
        toolbar.menu.findItem(R.id.category)?.isVisible = false
        // The category item is hidden just above, so this listener only runs if something makes
        // that item visible again.
        toolbar.menu.findItem(R.id.category)?.setOnMenuItemClickListener {
            startActivity(
                Intent(
                    activity!!.applicationContext, CategoryActivity::class.java
                )
            )
            true
        }
        toolbar.setNavigationIcon(activity!!.getDrawable(R.drawable.ic_baseline_arrow_back_24))
        toolbar.setNavigationOnClickListener {
            // Back removes only this fragment from the activity's manager instead of popping the
            // back stack.
            activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
        }
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.double_list)
        recyclerView.setHasFixedSize(true)

        // let's use a linear layout manager
        recyclerView.layoutManager = LinearLayoutManager(this.context)

        // browse holds genres as "/*" separated entries of the form name|*url
        val list: MutableList<Genre> = listOf<Genre>().toMutableList()
        var temp: String = source.browse.substringAfter("/*")
        while (temp.contains("/*")) {
            val genre = Genre()
            genre.name = temp.substringBefore("/*").substringBefore("|")
            genre.url = temp.substringBefore("/*").substringAfter("|*")
            list.add(genre)
            genre.sourceName = source.name
            temp = temp.substringAfter("/*")
        }

        // specify an adapter
        recyclerView.adapter = AdapterBrowserItem(
            this.context,
            list,
            activity!!.supportFragmentManager,
            "genre"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false)
    }


}

package com.valbeza.zanime.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.valbeza.zanime.Browser.FragmentBrowserItem
import com.valbeza.zanime.R
import com.valbeza.zanime.database.source.Source
import com.valbeza.zanime.database.source.SourceViewModel

/**
 * The Home tab: the genres of the stored source, shown by FragmentBrowserItem. It also fills the
 * source table with the default sources (res/raw/sources.txt) when it is empty.
 */
class FragmentHome() : Fragment() {
    constructor(source: String) : this() {
        arguments = Bundle().apply { putString("source", source) }
    }
    val source: String get() = arguments!!.getString("source")!!

    companion object {
        var listModel: SourceViewModel? = null
        /**
         * Every row of the source table, read by the search.
         */
        var sources: List<Source> = emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = ViewModelProvider(this).get(SourceViewModel::class.java)
        listModel = model
        model.all.observe(viewLifecycleOwner, Observer { list ->
            if (list.isEmpty()) {
                defaultSources().forEach { model.insert(it) }
                return@Observer
            }
            sources = list
            val fm = activity!!.supportFragmentManager
            val home = list.firstOrNull { it.name == source }
            if (home != null && fm.findFragmentById(R.id.home_container) == null) {
                fm.beginTransaction().add(R.id.home_container, FragmentBrowserItem(home)).commit()
            }
        })
    }

    // One source a line after the header: name, img, country, searchUrl, browse, tab separated
    private fun defaultSources(): List<Source> =
        resources.openRawResource(R.raw.sources).bufferedReader().readLines().drop(1)
            .filter { it.isNotBlank() }
            .map {
                val column = it.split("\t")
                Source(name = column[0], img = column[1], country = column[2], searchUrl = column[3], browse = column[4])
            }
}

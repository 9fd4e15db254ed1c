/*
 * Shows every source in a list with a switch, under a toolbar reduced to a title and a back arrow.
 * The list comes from the source view model that FragmentBrowser keeps in its companion. That
 * model is only assigned in FragmentBrowser.onViewCreated, so this screen needs FragmentBrowser's
 * view to have been created first; otherwise reading the lateinit listViewModel throws. The
 * adapter's list is replaced in full on each emission.
 */
package com.valbeza.zanime.Browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.valbeza.zanime.R

/**
 * Every source with a switch; a source switched off leaves Browse and Search.
 */
class FragmentSourceSetting : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_simple_recyclerview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        // The shared toolbar layout may carry these menu items; findItem returns null when a menu
        // lacks one, and the safe call then skips it.
        toolbar.menu.findItem(R.id.search)?.isVisible = false
        toolbar.menu.findItem(R.id.youtube)?.isVisible = false
        toolbar.menu.findItem(R.id.category)?.isVisible = false
        toolbar.title = getString(R.string.source_settings)
        toolbar.setNavigationIcon(activity!!.getDrawable(R.drawable.ic_baseline_arrow_back_24))
        toolbar.setNavigationOnClickListener {
            activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.double_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = AdapterSourceSetting(context, emptyList())
        recyclerView.adapter = adapter
        // Observing with the view's lifecycle owner stops updates once this view is destroyed,
        // even if the fragment itself lives on.
        FragmentBrowser.listViewModel.all.observe(viewLifecycleOwner, Observer { sources ->
            adapter.lists = sources
            adapter.notifyDataSetChanged()
        })
    }
}

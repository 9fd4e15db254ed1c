/*
 * Shows the checked sources grouped by country in a list. The fragment inflates the history
 * layout, attaches an AdapterBrowserGroup to its RecyclerView, and then observes
 * SourceViewModel.all. Each time that data changes, it rebuilds the groups and passes them to the
 * adapter through setGroups. The companion object keeps the view model and the latest source list
 * in static fields, so every instance shares them.
 */
package com.valbeza.zanime.Browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.database.source.Source
import com.valbeza.zanime.database.source.SourceViewModel
import com.valbeza.zanime.type.SourceGroup

class FragmentBrowser : Fragment() {

    companion object {

        /**
         * Reassigned on every onViewCreated, so it always holds the most recently created
         * fragment's view model.
         */
        lateinit var listViewModel: SourceViewModel
        var list: List<Source> = emptyList()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_history)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapterlist = AdapterBrowserGroup(activity!!, activity!!.supportFragmentManager)
        recyclerView.adapter = adapterlist

        // The view model is scoped to this fragment, and viewLifecycleOwner stops updates once the
        // view is destroyed.
        listViewModel = ViewModelProvider(this).get(SourceViewModel::class.java)
        listViewModel.all.observe(viewLifecycleOwner, object : Observer<List<Source>> {
            override fun onChanged(t: List<Source>?) {
                // group the checked sources by country, keeping first-seen order
                var groups: List<SourceGroup> = emptyList()
                // A null emission throws here, because of !!.
                list = t!!
                for (item in list) {
                    if (item.checked) {
                        val country = item.country
                        var add = true
                        // Linear search over the existing groups. For example, checked A(JP),
                        // B(US), C(JP) and unchecked D(FR) give [JP:[A,C], US:[B]].
                        for (group in groups) {
                            if (country == group.country) {
                                group.sources += item
                                add = false
                                break
                            }
                        }
                        if (add) {
                            // A new country is appended, and the item goes into that last group.
                            groups += SourceGroup(country)
                            groups[groups.size - 1].sources += item
                        }
                    }
                }
                // Unchecked sources never appear, so if none are checked the adapter receives an
                // empty list.
                adapterlist.setGroups(groups)
            }

        })
    }
}

/*
 * Shows the viewing history grouped by day. Whenever the HistoryViewModel's list changes, the
 * observer files each entry under a relative day label, creating groups in the order their first
 * entry appears. It then reverses the entries inside each group and hands the groups to
 * AdapterHistoryGroup, which a reversed layout manager displays.
 */
package com.valbeza.zanime.ui.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterHistoryGroup
import com.valbeza.zanime.database.history.HistoryViewModel
import com.valbeza.zanime.type.historiesGroup

import java.util.Date

class FragmentHistory : Fragment() {

    companion object{
        lateinit var listViewModel: HistoryViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set up the list
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_history)
        val llm = LinearLayoutManager(activity)
        // Together these place the first group at the bottom of the screen and the last group at
        // the top.
        llm.reverseLayout = true
        llm.stackFromEnd = true
        recyclerView.layoutManager = llm
        val adapter = AdapterHistoryGroup(activity)
        recyclerView.adapter = adapter

        //init list viewmodel
        listViewModel =
            ViewModelProvider(this).get(HistoryViewModel::class.java)

        //show list
        listViewModel.all.observe(viewLifecycleOwner, Observer { items ->
            var historyGroup: List<historiesGroup> = emptyList()
            val currentTime = Date().time
            // Each entry is matched by a linear scan of the groups built so far, so the work grows
            // with entries times groups.
            items.forEach { history ->
                val day = DateUtils.getRelativeTimeSpanString(
                    Date(history.date).time,
                    currentTime,
                    DateUtils.DAY_IN_MILLIS
                ) as String
                var add = true
                historyGroup.forEach {
                    if (day == it.title) {
                        it.histories += history
                        add = false
                        // This ends only the current lambda call, so the scan goes on, but titles
                        // are unique, so no later group matches.
                        return@forEach
                    }
                }
                // No group has this label yet, so a new one is appended and the entry goes into
                // it.
                if (add) {
                    historyGroup += historiesGroup(day)
                    historyGroup[historyGroup.size-1].histories += history
                }
            }
            //fix order
            historyGroup.forEach {
                // After reversal, an entry that came later in items comes first within its group.
                it.histories = it.histories.asReversed()
            }
            adapter.historys = historyGroup
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        return view
    }

}

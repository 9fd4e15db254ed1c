/*
 * Prepares the episode screen: it finds the resume label and the episode RecyclerView, gives the
 * list a vertical linear layout and creates a HistoryViewModel scoped to this fragment. All three
 * go into companion fields, so they can be reached without a fragment reference. No adapter is
 * attached here, and this fragment never assigns thisAdapter or touches loaded.
 */
package com.valbeza.zanime.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterEpisode
import com.valbeza.zanime.database.history.HistoryViewModel

class FragmentEpisode : Fragment() {

    /**
     * The lateinit fields throw if read before onViewCreated runs, and each new view overwrites
     * them.
     */
    companion object{
        lateinit var thisAdapter: AdapterEpisode
        lateinit var resume: TextView
        var loaded = false
        lateinit var recyclerView: RecyclerView
        lateinit var listViewModel: HistoryViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resume = view.findViewById(R.id.resume)
        recyclerView = view.findViewById(R.id.recycler_episode)
        // Lets the RecyclerView skip remeasuring itself when its items change.
        recyclerView.setHasFixedSize(true)
        // context!! throws if the fragment is detached.
        val llm = LinearLayoutManager(context!!.applicationContext)
        recyclerView.layoutManager = llm
        // Scoped to this fragment.
        listViewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_episode, container, false)
        return view
    }

}

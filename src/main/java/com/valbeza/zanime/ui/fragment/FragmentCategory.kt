/*
 * Shows the stored categories in a list and lets the user add one through an overlay with a text
 * field. The observer copies each new list from CategoryViewModel into the adapter and into the
 * shared companion list. The add button renumbers the stored categories and opens the overlay, ok
 * inserts the typed name with the next id, and cancel or a tap on the background hides it. insert
 * relies on listViewModel, which is set only in onViewCreated.
 */
package com.valbeza.zanime.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterCategory
import com.valbeza.zanime.database.category.Category
import com.valbeza.zanime.database.category.CategoryViewModel
import com.valbeza.zanime.utils.ItemTouchHelperCategory

class FragmentCategory : Fragment() {

    /**
     * Wraps the name and id in a Category and passes it to the view model; calling it before
     * onViewCreated has run throws, since listViewModel is lateinit.
     */
    fun insert(name: String, id: Int) {
        listViewModel.insert(Category(name = name, id = id))
    }

    /**
     * Shared by every instance of the fragment, so each new view replaces the view model and list
     * stored here.
     */
    companion object {
        lateinit var listViewModel: CategoryViewModel
        var list : List<Category> = emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler)
        val llm = LinearLayoutManager(context)
        val editext: EditText = view.findViewById(R.id.editext)
        val ok: TextView = view.findViewById(R.id.ok)
        val cancel: TextView = view.findViewById(R.id.cancel)
        val background: ConstraintLayout = view.findViewById(R.id.background)
        val add: LinearLayout = view.findViewById(R.id.add)
        val save: LinearLayout = view.findViewById(R.id.save)
        val constraintlayout: ConstraintLayout = view.findViewById(R.id.constraintLayout)

        // consumes clicks so they don't reach the background
        constraintlayout.setOnClickListener {

        }

        cancel.setOnClickListener {
            background.visibility = ConstraintLayout.GONE
        }
        background.setOnClickListener {
            it.visibility = ConstraintLayout.GONE
        }

        recyclerView.layoutManager = llm
        val adapter = AdapterCategory(activity)
        recyclerView.adapter = adapter
        // context!! throws if the fragment is not attached when the view is built.
        val callback: ItemTouchHelper.Callback = ItemTouchHelperCategory(adapter,context!!)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)
        adapter.setItemTouchHelper(touchHelper)

        listViewModel = ViewModelProvider(this).get(CategoryViewModel::class.java)

        //show list
        listViewModel.all.observe(viewLifecycleOwner, Observer { items ->
            list = items
            adapter.categories = items
        })

        ok.setOnClickListener {
            // Spaces are removed only for this emptiness test, so a name made only of spaces is
            // rejected and leaves the overlay open, while an accepted name keeps its spaces.
            if (editext.text.toString().replace(" ","").length > 0) {
                background.visibility = ConstraintLayout.GONE
                // The id is one past the last row's id: with ids 0, 1 and 2 shown the new category
                // gets 3, and an empty list starts at 0.
                insert(editext.text.toString(), if(adapter.categories.isEmpty()) 0 else adapter.categories[adapter.categories.size-1].id + 1)
            }
        }

        add.setOnClickListener {
            // value!! throws if the LiveData has not yet delivered a list.
            val categories = listViewModel.all.value!!
            if (categories.isEmpty()){
                background.visibility = ConstraintLayout.VISIBLE
                editext.text.clear()
                return@setOnClickListener
            }
            // Every category is deleted and inserted again in the same order, with ids counting up
            // from the old last id: ids 0, 1 and 4 become 4, 5 and 6.
            var lastId = categories[categories.size-1].id
            listViewModel.deleteAll()
            categories.forEach { newCategory->
                insert(newCategory.name,lastId)
                lastId++
            }
            background.visibility = ConstraintLayout.VISIBLE
            editext.text.clear()
        }

        // Only redraws the rows from the adapter's current data; nothing is written to the view
        // model here.
        save.setOnClickListener{
            adapter.notifyDataSetChanged()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_category, container, false)
        return view
    }

}

/*
 * Modal dialog that gives a batch of Library items one category. The items and the starting
 * category travel in the fragment arguments. The starting category seeds the shared
 * AdapterCategoryEdit.category. OK reads that field back and writes it to each item through
 * FragmentLibrary.libraryModel.
 */
package com.valbeza.zanime.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterCategoryEdit
import com.valbeza.zanime.database.library.Library
import com.valbeza.zanime.ui.fragment.FragmentLibrary
import com.loopeer.shadow.ShadowView

class DialogCategory() : DialogFragment() {
    /**
     * Stores the values in the arguments Bundle, which survives re-creation through the no-arg
     * constructor. The list is copied into an ArrayList because putSerializable needs a
     * Serializable value.
     */
    constructor(list: List<Library>, category: String) : this() {
        arguments = Bundle().apply { putSerializable("list", ArrayList(list)); putString("category", category) }
    }
    /**
     * Read from the arguments and cast again on every access; throws if the fragment has no
     * arguments.
     */
    @Suppress("UNCHECKED_CAST")
    val list: List<Library> get() = arguments!!.getSerializable("list") as List<Library>
    val category: String get() = arguments!!.getString("category")!!
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdapterCategoryEdit.category = category
        val okButton = view.findViewById<ShadowView>(R.id.ok)
        val recyclerViewCat = view.findViewById<RecyclerView>(R.id.recyclerView_category)
        val cancelButton = view.findViewById<ShadowView>(R.id.shadowCancel)
        okButton.setOnClickListener {
            // An empty category skips every update, but OK still dismisses the dialog.
            if (AdapterCategoryEdit.category != "") for (library in list) {
                library.category = AdapterCategoryEdit.category
                // Each library is updated with the new category, one update per item.
                FragmentLibrary.libraryModel.update(library)
            }
            dismiss()
        }
        cancelButton.setOnClickListener {
            // Cancel leaves the items in list unchanged but inserts one new Library, all seven
            // fields set to the same string, before closing.
            FragmentLibrary.libraryModel.insert(Library("link", "link", "link", "link", "link", "link", "link"))
            dismiss()
        }
        recyclerViewCat.layoutManager = LinearLayoutManager(this.activity)
        FragmentLibrary.adapterCategoryEdit.notifyDataSetChanged()
        try {
            recyclerViewCat.adapter = FragmentLibrary.adapterCategoryEdit
        } catch (e: Exception) {
        }
        // Back presses and outside taps no longer close the dialog, so only OK or Cancel dismisses
        // it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_set_category, null)
    }
}

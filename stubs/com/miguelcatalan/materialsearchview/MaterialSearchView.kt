// Stand-in for com.miguelcatalan.materialsearchview.MaterialSearchView (not served): a search box
// that opens over the toolbar, hands the submitted text to its query listener and tells its view
// listener when it is shown and closed.
package com.miguelcatalan.materialsearchview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout

class MaterialSearchView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnQueryTextListener {
        fun onQueryTextSubmit(query: String?): Boolean
        /**
         * The stub never calls onQueryTextChange, unlike the library, which calls it as the typed
         * text changes.
         */
        fun onQueryTextChange(newText: String): Boolean
    }

    interface SearchViewListener {
        fun onSearchViewShown()
        fun onSearchViewClosed()
    }

    var isSearchOpen = false
        private set
    private var queryListener: OnQueryTextListener? = null
    private var viewListener: SearchViewListener? = null
    private val editText = EditText(context)

    init {
        editText.setSingleLine()
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                submit()
                true
            } else false
        }
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = GONE
    }

    fun setMenuItem(menuItem: MenuItem) {
        menuItem.setOnMenuItemClickListener {
            showSearch(true)
            true
        }
    }

    /**
     * animate is ignored here; the library animates the box open when it is true.
     */
    fun showSearch(animate: Boolean) {
        visibility = VISIBLE
        editText.requestFocus()
        isSearchOpen = true
        viewListener?.onSearchViewShown()
    }

    fun closeSearch() {
        if (!isSearchOpen) return
        editText.text.clear()
        visibility = GONE
        isSearchOpen = false
        viewListener?.onSearchViewClosed()
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener) {
        queryListener = listener
    }

    fun setOnSearchViewListener(listener: SearchViewListener) {
        viewListener = listener
    }

    private fun submit() {
        val query = editText.text.toString()
        if (query.isNotBlank()) queryListener?.onQueryTextSubmit(query)
    }
}

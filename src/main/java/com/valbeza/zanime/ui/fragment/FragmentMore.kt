/*
 * The More tab has two rows, and each opens a DialogLanuage under the tag "DialogSetC". The
 * language row passes the key "l" and the theme row passes "theme". HistoryMoreTest finds both in
 * the "link" preferences.
 */
package com.valbeza.zanime.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.valbeza.zanime.R
import com.valbeza.zanime.ui.dialog.DialogLanuage

/**
 * The More tab: the language and theme choices.
 */
class FragmentMore : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.language).setOnClickListener {
            // After a choice, "l" in the "link" preferences holds the language name, as
            // HistoryMoreTest reads it back ("English").
            DialogLanuage("l", false).show(activity!!.supportFragmentManager, "DialogSetC")
        }
        view.findViewById<View>(R.id.theme).setOnClickListener {
            DialogLanuage("theme", false).show(activity!!.supportFragmentManager, "DialogSetC")
        }
    }
}

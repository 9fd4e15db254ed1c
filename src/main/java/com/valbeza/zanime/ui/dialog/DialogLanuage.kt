package com.valbeza.zanime.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterLangage
import com.valbeza.zanime.ui.MainActivity
import com.loopeer.shadow.ShadowView

class DialogLanuage() : DialogFragment() {
    constructor(key: String, first: Boolean) : this() {
        arguments = Bundle().apply { putString("key", key); putBoolean("first", first) }
    }
    val key: String get() = arguments!!.getString("key")!!
    val first: Boolean get() = arguments!!.getBoolean("first")

    companion object {
        /**
         * Holds the current choice; OK saves whatever choice holds when it is clicked.
         */
        var choice = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharedPreferences = this.context!!.getSharedPreferences("link", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Overwrites the shared choice, replacing any earlier dialog's value. The key "theme"
        // defaults to "dark", and every other key, "l" included, defaults to "English".
        choice = if (key == "theme") {
            sharedPreferences.getString(key, "dark")!!
        } else {
            sharedPreferences.getString(key, "English")!!
        }
        val titleText = view.findViewById<TextView>(R.id.textView2)
        var entries: String
        // Any key other than "l" gets the three-entry theme list, so the theme dialog is simply
        // the else branch.
        if (key == "l") {
            entries = "/*\u0627\u0644\u0639\u0631\u0628\u064a\u0629"
            entries += "/*"
            entries += "English"
            entries += "/*"
            entries += "Español"
            entries += "/*"
            entries += "Français"
            entries += "/*"
            entries += "Italiano"
            entries += "/*"
            titleText.text = this.context!!.getText(R.string.pref_language)
        } else {
            titleText.text = "Theme"
            entries = "/*Default"
            entries += "/*Dark"
            entries += "/*Theme 3"
            entries += "/*"
        }
        var choices = emptyList<String>()
        val cancelText = view.findViewById<TextView>(R.id.cancelText)
        cancelText.text = ""
        // Split the "/*"-separated entries into the list
        entries = entries.substringAfter("/*")
        while (entries.contains("/*")) {
            choices = choices.plus(entries.substringBefore("/*"))
            entries = entries.substringAfter("/*")
        }
        val okButton = view.findViewById<ShadowView>(R.id.ok)
        val recyclerViewCat = view.findViewById<RecyclerView>(R.id.recyclerView_category)
        val cancelButton = view.findViewById<ShadowView>(R.id.shadowCancel)
        okButton.setOnClickListener {
            editor.putString(key, choice)
            editor.apply()
            this.dismiss()
                // First-run trace: DialogLanuage("l", true) saves the language and opens
                // DialogLanuage("theme", true). That dialog's OK takes the else branch because its
                // key is not "l", which finishes the activity and starts MainActivity.
                if (first && key == "l") {
                    val themeDialog = DialogLanuage("theme", true)
                    themeDialog.show(activity!!.supportFragmentManager.beginTransaction(), "DialogSetC")
                } else {
                    activity!!.finish()
                    this.context!!.startActivity(Intent(context, MainActivity::class.java))
            }
        }
        recyclerViewCat.layoutManager = LinearLayoutManager(this.activity)
        recyclerViewCat.adapter = AdapterLangage(this.context!!, choices)
        // During first run, back presses and outside taps are ignored, so the user must press OK
        // to move on.
        isCancelable = !first
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_set_category, null)
    }
}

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
    constructor(t: String, first: Boolean) : this() {
        arguments = Bundle().apply { putString("t", t); putBoolean("first", first) }
    }
    val t: String get() = arguments!!.getString("t")!!
    val first: Boolean get() = arguments!!.getBoolean("first")

    companion object {
        /**
         * Holds the current choice; OK saves whatever s holds when it is clicked.
         */
        var s = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharedPreferences = this.context!!.getSharedPreferences("link", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Defaults differ by key: "theme" falls back to "dark", any other key to "English".
        s = if (t == "theme") {
            sharedPreferences.getString(t, "dark")!!
        } else {
            sharedPreferences.getString(t, "English")!!
        }
        val categoryEditText = view.findViewById<TextView>(R.id.textView2)
        var ss: String
        if (t == "l") {
            ss = "/*\u0627\u0644\u0639\u0631\u0628\u064a\u0629"
            ss += "/*"
            ss += "English"
            ss += "/*"
            ss += "Español"
            ss += "/*"
            ss += "Français"
            ss += "/*"
            ss += "Italiano"
            ss += "/*"
            categoryEditText.text = this.context!!.getText(R.string.pref_language)
        } else {
            categoryEditText.text = "Theme"
            ss = "/*Default"
            ss += "/*Dark"
            ss += "/*Theme 3"
            ss += "/*"
        }
        var catList = emptyList<String>()
        val categoryText = view.findViewById<TextView>(R.id.cancelText)
        categoryText.text = ""
        // Split the "/*"-separated entries into the list
        ss = ss.substringAfter("/*")
        while (ss.contains("/*")) {
            catList = catList.plus(ss.substringBefore("/*"))
            ss = ss.substringAfter("/*")
        }
        val okButton = view.findViewById<ShadowView>(R.id.ok)
        val recyclerViewCat = view.findViewById<RecyclerView>(R.id.recyclerView_category)
        val cancelButton = view.findViewById<ShadowView>(R.id.shadowCancel)
        okButton.setOnClickListener {
            editor.putString(t, s)
            editor.apply()
            this.dismiss()
                // On first run the language choice leads straight into the theme dialog; otherwise
                // MainActivity is started again.
                if (first && t == "l") {
                    val dialogCat = DialogLanuage("theme", true)
                    dialogCat.show(activity!!.supportFragmentManager.beginTransaction(), "DialogSetC")
                } else {
                    activity!!.finish()
                    this.context!!.startActivity(Intent(context, MainActivity::class.java))
            }
        }
        recyclerViewCat.layoutManager = LinearLayoutManager(this.activity)
        recyclerViewCat.adapter = AdapterLangage(this.context!!, catList)
        // On first run the dialog can only be closed by OK.
        isCancelable = !first
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_set_category, null)
    }
}

/*
 * Hosts FragmentCategory for editing categories, locked to portrait. On back, it saves the
 * fragment's list by deleting every stored category and inserting each one again with consecutive
 * ids.
 */
package com.valbeza.zanime.ui

import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valbeza.zanime.R
import com.valbeza.zanime.database.category.Category
import com.valbeza.zanime.ui.fragment.FragmentCategory

class CategoryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        supportActionBar?.title = getString(R.string.action_edit_categories)
        supportFragmentManager.beginTransaction().add(R.id.container_category,FragmentCategory()).commit()
    }

    override fun onBackPressed() {

        val list = FragmentCategory.list
        // With an empty list nothing is deleted, so the stored categories stay as they were.
        if (list.isEmpty()){
            super.onBackPressed()
        }
        else {
            // Rewrite all categories in their current order, numbering from the last item's id
            var id = list[list.size - 1].id
            FragmentCategory.listViewModel.deleteAll()
            list.forEach {
                insert(it.name, id)
                id++
            }
            super.onBackPressed()
        }
    }

    fun insert(name:String,id:Int) {

        // Stores one category through the fragment's view model.
        FragmentCategory.listViewModel.insert(Category(name,id))

    }

    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        // Passing true lets MainActivity.themeStyle override attributes already set by the base theme.
        theme.applyStyle(MainActivity.themeStyle, true);
        return theme
    }


}

// The app's starter under Robolectric (run: mvn -B test -Dtest=AppStart): it does the host's
// part, registering Picasso's provider as Android would and launching MainActivity, then prints
// what the first screen shows and saves screenshots of it in target/.
package com.valbeza.zanime

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.PicassoProvider
import com.valbeza.zanime.ui.MainActivity
import com.valbeza.zanime.ui.fragment.FragmentMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Background work (Room, Picasso) runs on real threads; the main looper's clock is moved on
        // so that what they post back, delayed or not, is shown.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val root = activity.window.decorView.rootView
        println("Toolbar: " + FragmentMain.toolbar.title)
        // The five tabs lie in one container, Home on top
        println("Home tab: " + texts(activity.supportFragmentManager.findFragmentByTag("home")!!.view!!).joinToString(" | "))
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        println("Bottom tabs: " + (0 until nav.menu.size()).joinToString(", ") { nav.menu.getItem(it).title })
        save(root, "target/start.png")
        val dialog = activity.supportFragmentManager.findFragmentByTag("DialogSetC") as DialogFragment?
        if (dialog != null) {
            val dialogRoot = dialog.dialog!!.window!!.decorView
            println("Dialog: " + texts(dialogRoot).joinToString(" | "))
            save(dialogRoot, "target/start-dialog.png")
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun save(view: View, path: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $path")
    }
}

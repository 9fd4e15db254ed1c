package com.valbeza.zanime

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import com.valbeza.zanime.database.category.CategoryRoomDatabase
import com.valbeza.zanime.database.history.HistoryRoomDatabase
import com.valbeza.zanime.database.library.LibraryRoomDatabase
import com.valbeza.zanime.database.search.TopRoomDatabase
import com.valbeza.zanime.database.source.Source
import com.valbeza.zanime.database.source.SourceRoomDatabase
import com.valbeza.zanime.ui.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetSocketAddress

/**
 * What the host does for the app under Robolectric, and the waiting its background work needs.
 */
object TestApp {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Forgets the singletons of an earlier test (each test has a fresh application), registers
     * Picasso's provider as Android would and stores a language, so no first-start dialog opens.
     */
    fun prepare(language: String? = "English") {
        for (db in listOf(CategoryRoomDatabase::class.java, HistoryRoomDatabase::class.java, LibraryRoomDatabase::class.java,
            TopRoomDatabase::class.java, SourceRoomDatabase::class.java)) {
            db.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // The view-model factory keeps the application it was first made with
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        if (language != null) context.getSharedPreferences("link", Context.MODE_PRIVATE).edit().putString("l", language).commit()
    }

    fun sources(vararg sources: Source) = worker {
        val dao = SourceRoomDatabase.getDatabase(context, kotlinx.coroutines.GlobalScope).dao()
        sources.forEach { dao.insert(it) }
    }

    /** Room refuses the main thread: runs the block on another and waits for it. */
    fun worker(block: () -> Unit) {
        val thread = Thread(block)
        thread.start()
        thread.join()
    }

    private lateinit var main: ActivityController<MainActivity>

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).also { main = it }.setup().visible().get()

    /** Destroys the started MainActivity and builds it again from its saved state, as a rotation does. */
    fun recreate(): MainActivity = main.recreate().get().also { idle() }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        assertTrue(what, condition())
    }

    /** Serves the given pages (path to HTML) on 127.0.0.1; returns the base url. */
    fun serve(pages: Map<String, String>): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val page = pages[exchange.requestURI.toString()]
            val body = (page ?: "not found").toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(if (page == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    /** Every view under root, visible or not. */
    fun all(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + root.children.flatMap { all(it) } else listOf(root)

    fun shownTexts(root: View): List<String> =
        all(root).filter { it is android.widget.TextView && it.isShown }.map { (it as android.widget.TextView).text.toString() }
}

/** A finger dragging up over the view, as a user scrolls a list. */
fun swipeUp(view: View) {
    val x = view.width / 2f
    val time = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, 600f, 0))
    for (y in 550 downTo 100 step 50) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 10, android.view.MotionEvent.ACTION_MOVE, x, y.toFloat(), 0))
    }
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 20, android.view.MotionEvent.ACTION_UP, x, 100f, 0))
}

/** The row views a RecyclerView shows now. */
fun rows(recycler: androidx.recyclerview.widget.RecyclerView): List<View> =
    (0 until recycler.childCount).map { recycler.getChildAt(it) }

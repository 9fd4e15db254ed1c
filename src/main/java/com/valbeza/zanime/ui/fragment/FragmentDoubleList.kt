/*
 * Shows a grid of anime scraped from web pages and loads further pages when the user scrolls to
 * the bottom. newInstance packs url, source and genre into the arguments. onViewCreated sets up
 * the toolbar and the grid, observes and clears the TopViewModel list, and fetches the first page.
 * jsoupResponse downloads a page with Jsoup and picks a parsing branch from the source tag and the
 * genre mode. Each branch pulls a name, link and image for every result and inserts a row into the
 * view model, whose observed list feeds AdapterTopList. The check flag is 2 while a fetch runs and
 * 0 afterwards, and the scroll listener waits for 0 before it requests another page.
 */
package com.valbeza.zanime.ui.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.valbeza.zanime.R
import com.valbeza.zanime.adapters.AdapterTopList
import com.valbeza.zanime.database.search.Top
import com.valbeza.zanime.database.search.TopViewModel
import com.valbeza.zanime.doAsync
import com.valbeza.zanime.type.Anime
import com.valbeza.zanime.ui.CategoryActivity

import org.jsoup.Jsoup

/**
 * Holds the paging state for one list screen. listPage, position, i and check are shared by the
 * scroll listener and jsoupResponse, so a running fetch and the next scroll see the same page
 * number and busy flag.
 */
class FragmentDoubleList : Fragment() {
    /**
     * Reads the argument on every access and throws if the fragment was built without the Bundle
     * that newInstance creates. When the url contains the examplehandle token, that token is
     * replaced by the page number before each fetch.
     */
    val url: String get() = arguments!!.getString("url")!!
    /**
     * The source serves as the toolbar title, as the tag that selects a parsing branch in
     * jsoupResponse, and as part of the value that insert() stores.
     */
    val source: String get() = arguments!!.getString("source")!!
    /**
     * Compared with "search" (and, for one source, with "genre") to choose which page layout
     * jsoupResponse parses.
     */
    val genre: String get() = arguments!!.getString("genre")!!

    /**
     * Page URLs taken from the page's navigation by one source branch. That branch fills the list
     * only while it is empty, so it is built once from the first page fetched. The scroll listener
     * pages through it when the url has no examplehandle token.
     */
    var listPage = listOf<String>()

    lateinit var progressBar: ProgressBar
    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var recycler: RecyclerView
    /**
     * Running item counter that grows with each parsed item across all pages. The branches that
     * call listViewModel.insert directly pass it as the fourth Top argument.
     */
    var i = 0
    /**
     * Current page number. It starts at 1 for the first fetch, and the scroll listener increments
     * it before loading the next page.
     */
    var position = 1
    /**
     * Busy flag. jsoupResponse sets it to 2 before starting, the branches and the catch block
     * reset it to 0, and the scroll listener fetches only while it is 0.
     */
    var check = 0
    /**
     * Used by onViewCreated, which observes and clears it, and by jsoupResponse and insert, which
     * add rows to it.
     */
    lateinit var listViewModel: TopViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        val menu = toolbar.menu
        menu?.findItem(R.id.search)?.isVisible = false
        toolbar.visibility = View.VISIBLE
        menu.findItem(R.id.youtube)?.isVisible = false
        menu.findItem(R.id.category)?.isVisible = false

        // Opens CategoryActivity when the item is tapped, using the application context of the
        // host activity.
        menu.findItem(R.id.category)?.setOnMenuItemClickListener {
            startActivity(Intent(activity!!.applicationContext, CategoryActivity::class.java))
            true
        }
        // The back arrow removes only this fragment, through a new transaction on the activity's
        // fragment manager.
        toolbar.navigationIcon = activity!!.getDrawable(R.drawable.ic_baseline_arrow_back_24)
        toolbar.setNavigationOnClickListener {
            activity!!.supportFragmentManager.beginTransaction().remove(this).commit()
        }
        toolbar.title = source

        val doubleList = view.findViewById<RecyclerView>(R.id.double_list)
        progressBar = view.findViewById(R.id.progress_bar)

        // The column count follows the current orientation: two columns in portrait, four in
        // landscape. onConfigurationChanged applies the same rule when the device rotates.
        if (activity != null && activity!!.resources != null && activity!!.resources.configuration != null && activity!!.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait
            gridLayoutManager = GridLayoutManager(context, 2)
        } else if (activity != null && activity!!.resources != null && activity!!.resources.configuration != null && activity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            gridLayoutManager = GridLayoutManager(context, 4)

        }

        doubleList.layoutManager = gridLayoutManager
        val adapter = AdapterTopList(context)
        doubleList.adapter = adapter
        doubleList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false once the list cannot move further down, so this
                // block runs when scrolling stops or settles at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    // Loads more only when no fetch is running and another page exists. A url with
                    // the examplehandle token pages without a limit; otherwise position + 1 must
                    // still be an index of listPage. Example: with five collected pages and
                    // position 1, 2 < 5 holds, position becomes 2 and listPage[2] is fetched. The
                    // last load happens at position 4.
                    if (check == 0 && (url.contains("examplehandle") || position + 1 < listPage.size)) {
                        position++

                        progressBar.visibility = View.VISIBLE
                        if (url.contains("examplehandle")) {
                            // Example: at position 3, the url is fetched with 3 in place of
                            // examplehandle, so each time the bottom is reached the next numbered
                            // page is requested.
                            jsoupResponse(url.replace("examplehandle", position.toString()), source, genre)
                        } else if (listPage.isNotEmpty() && position < listPage.size) {
                            // Repeats the bounds check so that listPage[position] is never read
                            // out of range.
                            jsoupResponse(listPage[position], source, genre)
                        }
                    }

                }
            }
        })
        // ViewModelProvider(this) scopes the TopViewModel to this fragment's ViewModelStore.
        listViewModel = ViewModelProvider(this).get(TopViewModel::class.java)
        // Each change to the stored list replaces the adapter's data, so rows inserted by
        // jsoupResponse appear without further calls. Using viewLifecycleOwner stops the updates
        // once the view is destroyed.
        listViewModel.all.observe(viewLifecycleOwner, Observer { tops ->
            adapter.tops = tops
        })
        // Called before the first fetch, so rows from an earlier list are cleared before new ones
        // are added.
        listViewModel.deleteAll()
        // The first fetch uses position 1. If the url has no examplehandle token, replace leaves
        // it unchanged.
        jsoupResponse(url.replace("examplehandle", position.toString()), source, genre)
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_double_list, container, false)
    }

    companion object {

        /**
         * Packs the three values into the arguments Bundle, which the url, source and genre
         * getters read back.
         */
        @JvmStatic
        fun newInstance(url: String, source: String, genre: String) =
                FragmentDoubleList(). apply {
                    arguments = Bundle().apply {
                        putString("url", url)
                        putString("source", source)
                        putString("genre", genre)
                    }
                }
    }

    /**
     * Fetches one page and turns it into rows. tag selects the parsing branch, and genre selects
     * the search-result or listing layout where a source has both. Most values come from cutting
     * the element's HTML between a marker such as href=" and the next quote, so each value is the
     * text after the first such marker in the element.
     */
    fun jsoupResponse(url: String, tag: String, genre: String) {
        // Set before the async work begins, so the scroll listener treats the fetch as running
        // from this point on.
        check = 2
        // doAsync receives the download-and-parse block and a block that hides the progress bar,
        // and execute() starts it.
        doAsync({
            Log.d("DebugTag",url + "example" + genre)
            // Any exception from the network or the parsing, such as a missing element, lands in
            // the catch, which only resets check. Rows already inserted for that page stay in the
            // list.
            try {
                if (tag == "voiranime") {
                    if (genre == "search") {
                        // In Jsoup, timeout(0) and maxBodySize(0) remove the time and size limits.
                        // The other requests cap the body at 10 MiB.
                        var d = Jsoup.connect(url).timeout(0).maxBodySize(0).get()
                        var doc = d.select("div.c-tabs-item").select("div.row")
                        doc.forEach {
                            val ff = it.toString()
                            // f starts at the first link target, so the text before the next quote
                            // is the link, and title and src are searched after it.
                            val f = ff.substringAfter("href=\"")

                            val top = Anime()
                            top.name = f.substringAfter("title=\"").substringBefore("\"")
                            top.link = f.substringBefore("\"")
                            // The image attribute may list several comma-separated URLs. Cutting
                            // before the last png (or jpg) in the rest of the element and after
                            // the last comma keeps the final entry. Example: src="a-110.png 110w,
                            // a-300.png 300w" gives " a-300.png", and the space removal below
                            // turns it into a-300.png. With no comma, everything up to the
                            // extension is kept.
                            if (f.substringAfter("src=\"").contains("png")) {
                                top.img = f.substringAfter("src=\"").substringBeforeLast("png")
                                        .substringAfterLast(",") + "png"
                            } else {
                                top.img = f.substringAfter("src=\"").substringBeforeLast("jpg")
                                        .substringAfterLast(",") + "jpg"
                            }
                            // Removes the spaces left around the chosen URL by the comma-separated
                            // list.
                            top.img = top.img.replace(" ", "")
                            insert(top)
                            i++
                        }
                        check = 0

                    } else if (genre == "genre") {
                        // Genre pages are parsed with the same listing markup and extraction as
                        // the default branch below.
                        var d = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        var doc = d.select("div.page-content-listing").select("div.page-item-detail")
                        doc.forEach {
                            var s = it.toString()
                            var f = s.substringAfter("href=\"")

                            val top = Anime()
                            top.name = f.substringAfter("title=\"").substringBefore("\"")
                            top.link = f.substringBefore("\"")
                            if (f.substringAfter("src=\"").contains("png")) {
                                top.img = f.substringAfter("src=\"").substringBeforeLast("png")
                                        .substringAfterLast(",") + "png"
                            } else {
                                top.img = f.substringAfter("src=\"").substringBeforeLast("jpg")
                                        .substringAfterLast(",") + "jpg"
                            }
                            top.img = top.img.replace(" ", "")
                            insert(top)
                            i++
                        }
                        check = 0
                    } else {
                        var d = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        var doc = d.select("div.page-content-listing").select("div.page-item-detail")
                        doc.forEach {
                            val s = it.toString()
                            val f = s.substringAfter("href=\"")

                            val top = Anime()
                            top.name = f.substringAfter("title=\"").substringBefore("\"")
                            top.link = f.substringBefore("\"")
                            if (f.substringAfter("src=\"").contains("png")) {
                                top.img = f.substringAfter("src=\"").substringBeforeLast("png")
                                        .substringAfterLast(",") + "png"
                            } else {
                                top.img = f.substringAfter("src=\"").substringBeforeLast("jpg")
                                        .substringAfterLast(",") + "jpg"
                            }
                            top.img = top.img.replace(" ", "")
                            insert(top)
                        }
                        check = 0
                    }

                } else if (tag == "vostanime") {

                    var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                    var docs = doc.select("li.TPostMv")
                    docs.forEach {
                        val top = Anime()
                        top.name = it.select("div.title").text()
                        top.link = it.toString().substringAfter("href=\"").substringBefore("\"")
                        top.img = it.toString().substringAfter("src=\"").substringBefore("\"")
                        if (!top.img.contains("http")) {
                            top.img = "http:" + top.img
                        }
                        // This source stores tag and the counter i directly instead of going
                        // through insert().
                        listViewModel.insert(Top(top.name, tag, top.img, i.toString(), top.link))
                        i++
                    }
                    check = 0

                } else if (tag == "gogoanime") {

                    var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                    var d = doc.select("ul.items").select("li")
                    d.forEach {
                        val link = it.toString()
                        val f = link.substringAfter("href=\"")

                        val top = Anime()
                        top.name = f.substringAfter("title=\"").substringBefore("\"")
                        top.link = f.substringBefore("\"")
                        // Spaces in the image path are encoded as %20.
                        top.img = f.substringAfter("src=\"").substringBefore("\"").replace(" ", "%20")
                        listViewModel.insert(Top(top.name, tag, top.img, i.toString(), top.link))
                        i++
                    }
                        check = 0

                } else if (tag == "animefreak") {
                    if (genre == "search") {
                        // The search response is read as text, with ignoreContentType letting
                        // Jsoup accept a body that is not HTML. Records are then cut out by
                        // splitting on the {"re marker.
                        val doc = Jsoup.connect(url).ignoreContentType(true).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        var link = doc.toString()
                        // substringAfter with "" as the missing value empties link once no marker
                        // is left, which ends the loop. A response with no marker at all inserts
                        // nothing.
                        link = link.substringAfter("{\"re", "")
                        while (link.isNotEmpty()) {
                            val anime = Anime()
                            // The id is taken only from the current record, before the next
                            // marker. The o_name value builds both the image path and the watch
                            // link.
                            anime.img = "https://www.animefreak.tv/meta/anime/${link.substringBefore("{\"re").substringAfter("id\":").substringBefore(",")}/${link.substringAfter("o_name\":\"").substringBefore("\"") + ".jpg"}"
                            anime.link = "https://www.animefreak.tv/watch/${link.substringAfter("o_name\":\"").substringBefore("\"")}"
                            anime.name = link.substringAfter("\"name\":\"").substringBefore("\"")
                            insert(anime)
                            link = link.substringAfter("{\"re", "")
                            i++
                        }
                        check = 0
                    } else {

                        var d = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        var doc = d.select("div.bl-box")
                        doc.forEach {

                            val anime = it.toString()
                            val top = Anime()
                            top.name = it.select("a.bld-title").text()
                            top.link = anime.substringAfter("href=\"").substringBefore("\"")
                            top.img = anime.substringAfter("src=\"").substringBefore("\"").replace(" ", "%20")
                            insert(top)
                            i++
                        }
                        check = 0
                    }


                } else if (tag == "animedao") {
                    if (genre == "search") {
                        var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        val d = doc.select("div.col-xs-6")
                        d.forEach {
                            val link = it.toString()
                            val f = link.substringAfter("href=\"")
                            val top = Anime()
                            // f already starts after the first href, so this takes the second link
                            // in the element.
                            top.link = f.substringAfter("href=\"").substringBefore("\"")
                            // The image path is derived from the link. Example: /anime/foo-dubbed/
                            // becomes /images/foo-dubbed/, then /images/foo-dubbed once the last
                            // slash is dropped, then /images/foo once -dubbed is cut, and finally
                            // /images/foo.jpg.
                            top.img = top.link.replaceFirst("anime", "images").substringBeforeLast("/").substringBefore("-dubbed") + ".jpg"
                            top.link = "https://animedao.to${top.link}"
                            top.img = "https://animedao.to${top.img}"
                            top.name = it.text()
                            listViewModel.insert(Top(top.name, tag, top.img, i.toString(), top.link))
                            i++
                        }
                        check = 0
                    } else {

                        var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        val d = doc.select("div.col-xs-6")
                        d.forEach {
                            val link = it.toString()
                            val f = link.substringAfter("href=\"")
                            val top = Anime()
                            top.link = f.substringAfter("href=\"").substringBefore("\"")
                            top.img = top.link.replaceFirst("anime", "images").substringBeforeLast("/").substringBefore("-dubbed") + ".jpg"
                            // Same parsing as the search branch above, but the link and image are
                            // prefixed with a different host.
                            top.link = "https://animedao.com${top.link}"
                            top.img = "https://animedao.com${top.img}"
                            top.name = it.text()
                            listViewModel.insert(Top(top.name, tag, top.img, i.toString(), top.link))
                            i++
                        }
                        check = 0
                    }

                } else if (tag == "vostfree") {
                    if (genre == "search") {
                        var docs = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        var d = docs.select("div.search-result")
                        d.forEach {
                            val s = it.toString()
                            val top = Anime()
                            // The image source is site-relative, so the host is prepended.
                            top.img = "https://vostfree.com${it.toString().substringAfter("src=\"").substringBefore("\"")}"
                            top.name = s.substringAfter("alt=\"").substringBefore("\"")
                            // The link is the first href after the short-poster marker. If the
                            // marker is absent, substringAfter returns the whole text and the
                            // first href is used instead.
                            top.link = s.substringAfter("short-poster").substringAfter("href=\"").substringBefore("\"")
                            insert(top)
                            i++
                        }
                        check = 0
                    } else {
                        var docs = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        // Jsoup's getElementById returns null when dle-content is missing. The
                        // select call then throws, and the catch ends the fetch.
                        var d = docs.getElementById("dle-content").select("div.movie-poster")
                        d.forEach {
                            val s = it.select("a").toString()
                            val top = Anime()
                            top.img = "https://vostfree.com${it.toString().substringAfter("src=\"").substringBefore("\"")}"
                            top.name = s.substringAfter("alt=\"").substringBefore("\"")
                            top.link = s.substringAfter("short-poster").substringAfter("href=\"").substringBefore("\"")
                            insert(top)
                            i++
                        }
                        check = 0
                    }

                } else if (tag == "ianime") {
                    var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                    var d = doc.select("tbody")
                    d.forEach {
                        // Jsoup's select includes the element itself, so a size below 2 means this
                        // tbody holds no nested tbody. Only innermost tables are parsed.
                        if (it.select("tbody").size < 2) {
                            val s = it.toString()
                            val top = Anime()
                            top.name = it.select("span").text()

                            // The image comes from a CSS url('...') value. Only rows whose image
                            // contains jpg are stored, although i still increases for the others.
                            top.img = s.substringAfter("url('").substringBefore("'")
                            // Uses the second href in the element as the link, prefixed with the
                            // site root.
                            top.link = "https://www.ianimes.org/${s.substringAfter("href=\"").substringAfter("href=\"").substringBefore("\"")}"
                            if (top.img.contains("jpg")) {
                                listViewModel.insert(Top(top.name, tag, top.img, i.toString(), top.link))
                            }
                            i++
                        }
                    }
                        // Page links are gathered only on a fetch that finds listPage empty: the
                        // anchors of the second-to-last center block, with &amp; turned back into
                        // &. A page with fewer than two center blocks throws here, and the catch
                        // resets check.
                        if (listPage.isEmpty()) {
                        val a = doc.select("div.content-inner").select("center")
                        a[a.size - 2].select("a").forEach {
                            val link = "https://www.ianimes.org/${it.toString().substringAfter("href=\"").substringBefore("\"")}".replace("&amp;", "&")
                            listPage += link
                        }
                    }
                        check = 0

                } else if (tag == "otakufr") {

                    var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                    var d = doc.select("div.lst").select("a")
                    // This local i shadows the field, so the pair index is i and the item counter
                    // is this.i.
                    var i = 0
                    // Anchors come in pairs: the even one gives the name and link, and the next
                    // one holds the image. Example: five anchors give pairs 0-1 and 2-3. Anchor 4
                    // has no partner, so the break below ends the loop without inserting it.
                    while (i < d.size) {
                        var s = d[i].toString()
                        val top = Anime()
                        top.name = d[i].text()
                        top.link = s.substringAfter("short-poster").substringAfter("href=\"").substringBefore("\"")
                        if (i + 1 == d.size) {
                            break
                        }
                        top.img = d[i + 1].toString().substringAfter("src=\"").substringBefore("\"")
                        insert(top)
                        i += 2
                        this.i++
                    }

                    check = 0
                } else if (tag == "animefenix") {

                    var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                    var d = doc.select("article.serie-card")
                    d.forEach {
                        val top = Anime()
                        top.name = it.select("div.title").text()
                        top.link = it.toString().substringAfter("href=\"").substringBefore("\"")
                        top.img = it.toString().substringAfter("src=\"").substringBefore("\"")
                        insert(top)
                        i++
                    }
                    check = 0
                } else if (tag == "jkanime") {

                    var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                    var d = doc.select("div.portada-box")
                    d.forEach {
                        val top = Anime()
                        top.name = it.toString().substringAfter( "title=\"").substringBefore("\"")
                        top.link = it.toString().substringAfter("href=\"").substringBefore("\"")
                        top.img = it.toString().substringAfter("src=\"").substringBefore("\"")
                        insert(top)
                        i++
                    }
                    check = 0
                } else if (tag == "anyanime") {
                        var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        var d = doc.select("div.anime-block")
                        d.forEach {
                            val top = Anime()
                            top.name = it.select("div.anime-title-list").text()
                            // The link is the first href after the first src, not the first href
                            // in the block.
                            top.link = it.toString().substringAfter("src=\"").substringAfter("href=\"").substringBefore("\"")
                            top.img = it.toString().substringAfter("src=\"").substringBefore("\"")
                            insert(top)
                            i++
                        }
                    check = 0
                } else if (tag == "toonanime") {
                    var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                    var d = doc.select("article.short__story")
                    d.forEach {
                        val top = Anime()
                        top.name = it.toString().substringAfter("alt=\"").substringBefore("\"")
                        // Takes the second href in the article.
                        top.link = it.toString().substringAfter("href=\"").substringAfter("href=\"").substringBefore("\"")
                        // The image comes from the data-src attribute and is site-relative, so the
                        // host is prepended.
                        top.img = "https://wvvw.toonanime.co${it.toString().substringAfter("data-src=\"").substringBefore("\"")}"
                        insert(top)
                        Log.d("DebugTag",top.link)
                        i++
                    }
                    check = 0
                } else if (tag == "animehdita") {
                        var doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        var d = doc.select("div.article-image")
                        d.forEach {
                            val top = Anime()
                            top.name = it.text()
                            top.link = it.toString().substringAfter("href=\"").substringAfter("href=\"").substringBefore("\"")
                            top.img = it.toString().substringAfter("src=\"").substringBefore("\"")
                            insert(top)
                            i++
                        }
                    check = 0
                } else if (tag == "animesaturn") {
                    if (genre == "search") {
                        val doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        val d = doc.select("div.item-archivio")
                        d.forEach {
                            val s = it.toString().substringAfter("href=\"")
                            val top = Anime()
                            top.name = it.select("h3").text()
                            top.link = s.substringBefore("\"")
                            // Takes the second src after the link in each item.
                            top.img = s.substringAfter("src=\"").substringAfter("src=\"").substringBefore("\"")
                            insert(top)
                            i++

                        }
                    } else {
                        val doc = Jsoup.connect(url).timeout(0).maxBodySize(10 * 1024 * 1024).get()
                        val d = doc.select("div.anime-card-newanime")
                        d.forEach {
                            val s = it.toString().substringAfter("href=\"")
                            val top = Anime()
                            top.link = s.substringBefore("\"")
                            top.name = s.substringAfter("title=\"").substringBefore("\"")
                            top.img = s.substringAfter("src=\"").substringBefore("\"")
                            Log.d("DebugTag2",top.link+top.img + top.link)
                            insert(top)
                            i++
                        }
                    }
                        // Resets check after both layouts of this source have finished their
                        // loops.
                        check = 0
                }
            } catch (e: Exception) {
                // Resets the busy flag so a later scroll can start another fetch. position was
                // already increased, so that scroll asks for the page after the one that failed.
                check = 0
            }
        }, {
            // Hides the progress bar that the scroll listener showed before the fetch.
            progressBar.visibility = View.GONE
        }).execute()

    }

    /**
     * Used by most branches. It stores the source field rather than the tag argument, and passes
     * name plus source as the fourth Top argument, while the direct inserts pass the counter i.
     * Example: name Foo from source S gives FooS.
     */
    fun insert(anime: Anime) {
        listViewModel.insert(Top(anime.name, source, anime.img, anime.name + source, anime.link))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape and portrait leave the span count unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // Landscape shows four columns
                gridLayoutManager.spanCount = 4
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                // Portrait shows two columns
                gridLayoutManager.spanCount = 2
            }
        }
    }
}

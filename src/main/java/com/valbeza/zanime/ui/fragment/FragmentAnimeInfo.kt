/*
 * Loads a title's web page and shows it on this screen. onViewCreated fetches the page at url with
 * Jsoup inside doAsync. read fills a new AnimeInfo using only the parts any page shape offers. The
 * second doAsync block then puts that AnimeInfo in the companion and runs the binder. The
 * companion fields are static, so a second info fragment overwrites the first one's values. The
 * tests read them directly.
 */
package com.valbeza.zanime.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.valbeza.zanime.R
import com.valbeza.zanime.database.category.Category
import com.valbeza.zanime.database.category.CategoryViewModel
import com.valbeza.zanime.database.library.Library
import com.valbeza.zanime.database.library.LibraryViewModel
import com.valbeza.zanime.doAsync
import com.valbeza.zanime.type.AnimeInfo
import com.valbeza.zanime.type.Episode
import com.valbeza.zanime.type.Genre
import com.valbeza.zanime.type.Season
import com.valbeza.zanime.ui.dialog.DialogCategory
import com.loopeer.shadow.ShadowView
import com.sackcentury.shinebuttonlib.ShineButton

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * The info page of the title at url: it reads the page off the main thread, then AnimeInfoBinder
 * fills the views from the companion's animeInfo.
 */
class FragmentAnimeInfo() : Fragment() {
    /**
     * The values go into arguments and not into fields. A fragment that the system rebuilds from
     * saved state through the no-arg constructor still finds them.
     */
    constructor(url: String, source: String) : this() {
        arguments = Bundle().apply { putString("url", url); putString("source", source) }
    }
    /**
     * Each read goes back to arguments. It throws if the fragment was built with the no-arg
     * constructor and given no arguments.
     */
    val url: String get() = arguments!!.getString("url")!!
    val source: String get() = arguments!!.getString("source")!!

    companion object {
        /**
         * Replaced in one assignment when a load ends. Until then it holds an empty AnimeInfo or
         * the previous title's.
         */
        var animeInfo = AnimeInfo()
        /**
         * The name of the preferences file that keeps this title's resume position.
         */
        var preferencesName = ""
        /**
         * Set anew in each onViewCreated; reading it before the first view exists throws.
         */
        lateinit var listViewModel: LibraryViewModel
        lateinit var listViewModelCategory: CategoryViewModel
        /**
         * Not assigned in this file, so it must be set before the category row is tapped.
         */
        lateinit var library: Library
        var categories: List<Category> = emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_anime_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view models to this fragment, so the companion always
        // points at the newest fragment's pair.
        listViewModel = ViewModelProvider(this).get(LibraryViewModel::class.java)
        listViewModelCategory = ViewModelProvider(this).get(CategoryViewModel::class.java)
        // The observer is tied to viewLifecycleOwner and stops when the view is destroyed, even
        // while the fragment lives on.
        listViewModelCategory.all.observe(viewLifecycleOwner, AnimeInfoCategoriesObserver)
        val like = view.findViewById<ShineButton>(R.id.like)
        like.init(activity!!)
        val category = view.findViewById<ShadowView>(R.id.category)
        category.setOnClickListener {
            DialogCategory(listOf(library), library.category).show(activity!!.supportFragmentManager, "DialogSetC")
        }
        val binder = AnimeInfoBinder(
            this, view.findViewById(R.id.img), view.findViewById(R.id.background_img),
            view.findViewById(R.id.native_text), view.findViewById(R.id.title), view.findViewById(R.id.end_text),
            view.findViewById(R.id.start_text), view.findViewById(R.id.description), view.findViewById(R.id.studios_text),
            view.findViewById(R.id.status_text), view.findViewById(R.id.source_text), view.findViewById(R.id.recycler_genre),
            view.findViewById(R.id.recycler_season), like, category
        )
        // The page is read into a fresh object so the screen never sees a half-filled one.
        val info = AnimeInfo()
        info.url = url
        info.source = source
        doAsync({
            // Any network, HTTP or parse failure is swallowed. The finish block still runs and
            // publishes an info holding url, source and whatever read set before failing.
            try {
                read(Jsoup.connect(url).get(), info)
            } catch (e: Exception) {
            }
        }, {
            animeInfo = info
            // animeInfo is published even if the user has left. The binder runs only while the
            // fragment is added, because its views may be gone.
            if (isAdded) binder()
        }).execute()
    }

    // The sources' pages differ, so only what any page has is read: its metadata and headings for
    // the text, labelled lines ("Status: …") for the details, and its links for genres, seasons
    // and episodes.
    private fun read(doc: Document, info: AnimeInfo) {
        // Elements.attr returns "" when nothing matches, so a page with no h1 and no og:title gets
        // an empty name.
        info.name = doc.select("h1").first()?.text() ?: meta(doc, "og:title")
        info.native = doc.select("h2").first()?.text() ?: ""
        // absUrl resolves a relative src against the page URL; with no img either, the image is
        // "".
        info.img = meta(doc, "og:image").ifEmpty { doc.select("img[src]").first()?.absUrl("src") ?: "" }
        info.description = meta(doc, "og:description").ifEmpty { doc.select("meta[name=description]").attr("content") }
        info.status = label(doc, "Status")
        info.studio = label(doc, "Studio")
        info.startDate = label(doc, "Start")
        info.endDate = label(doc, "End")
        // Any link whose href contains "genre" counts; for example "/genre/action" becomes
        // Genre(absolute URL, "Action", source).
        info.genres = doc.select("a[href*=genre]").map { Genre(it.absUrl("href"), it.text(), source) }
        info.seasons = doc.select("a[href*=season]").map { Season().apply { name = it.text(); link = it.absUrl("href") } }
        // A link counts if its href or its text contains "episode", ignoring case. "/ep/2"
        // labelled "Episode 2" counts through its text. A link can also land in the genre or
        // season lists.
        info.episodes = doc.select("a[href]").toList()
            .filter { it.attr("href").contains("episode", true) || it.text().contains("episode", true) }
            .map { Episode().apply { name = it.text(); url = it.absUrl("href") } }
    }

    private fun meta(doc: Document, property: String) = doc.select("meta[property=$property]").attr("content")

    /**
     * The label must start the element's own text, ignoring case, with at most 20 non-colon
     * characters before the colon. So "Studios: X" matches "Studio" and gives "X". ownText leaves
     * out child elements, so "<p>Status: <span>Ongoing</span></p>" gives "".
     */
    private fun label(doc: Document, label: String) =
        doc.getElementsMatchingOwnText("(?i)^$label[^:]{0,20}:").first()?.ownText()?.substringAfter(":")?.trim() ?: ""
}

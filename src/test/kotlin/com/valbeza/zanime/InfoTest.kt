/*
 * Robolectric tests for the title screen against pages on a local server. openTitle taps a title
 * in a genre list and builds the AnimeInfo activity from the intent that tap started. It then
 * waits until FragmentAnimeInfo has published that URL and the episodes have loaded. The tests
 * check the parsed fields and the like button, then an episode tap through history, resume and
 * VodActivity's servers, and finally a title with no episodes.
 */
package com.valbeza.zanime

import android.content.Context
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sackcentury.shinebuttonlib.ShineButton
import com.valbeza.zanime.database.library.Library
import com.valbeza.zanime.database.library.LibraryRoomDatabase
import com.valbeza.zanime.ui.AnimeInfo
import com.valbeza.zanime.ui.MainActivity
import com.valbeza.zanime.ui.VodActivity
import com.valbeza.zanime.ui.fragment.FragmentAnimeInfo
import com.valbeza.zanime.ui.fragment.FragmentDoubleList
import com.valbeza.zanime.ui.fragment.FragmentEpisode
import com.valbeza.zanime.ui.fragment.FragmentHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoTest {
    private val pages = mutableMapOf<String, String>()
    private val base = TestApp.serve(pages)
    /**
     * Kept so a test can recreate the info screen the way a rotation does.
     */
    private lateinit var infoScreen: ActivityController<AnimeInfo>

    /**
     * Built to match FragmentAnimeInfo.read. It has og:image, og:description, an h1 title, a
     * "Status:" line, two "/genre/" links and `episodes` links "/ep/k" labelled "Episode k". It
     * has no h2, so the native name stays empty.
     */
    private fun titlePage(episodes: Int) = """<html><head><meta property="og:image" content="$base/poster.jpg">
        <meta property="og:description" content="A pirate story."></head><body><h1>One Piece</h1><p>Status: Ongoing</p>
        <a href="/genre/action">Action</a><a href="/genre/adventure">Adventure</a>""" +
            (1..episodes).joinToString("") { "<a href=\"/ep/$it\">Episode $it</a>" } + "</body></html>"

    // Opens a list as a genre tap does, taps its title and starts the AnimeInfo it asks for
    private fun openTitle(main: MainActivity, page: String): AnimeInfo {
        pages["/list"] = "<ul class=\"items\"><li><a href=\"$base$page\" title=\"One Piece\"><img src=\"$base/p.jpg\"></a></li></ul>"
        main.supportFragmentManager.beginTransaction()
            .add(R.id.container_main, FragmentDoubleList.newInstance("$base/list", "gogoanime", "genre")).commit()
        TestApp.idle()
        val list = main.supportFragmentManager.fragments.filterIsInstance<FragmentDoubleList>().last()
        val titles = list.view!!.findViewById<RecyclerView>(R.id.double_list)
        TestApp.waitFor("the list") { rows(titles).size == 1 }
        rows(titles)[0].performClick()
        // Robolectric only records started intents, so the activity is built by hand from the
        // recorded one.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AnimeInfo::class.java.name, intent.component!!.className)
        infoScreen = Robolectric.buildActivity(AnimeInfo::class.java, intent)
        val info = infoScreen.setup().visible().get()
        // The URL check matters because the static animeInfo may still hold the previous title's
        // page.
        TestApp.waitFor("the info page") { FragmentEpisode.loaded && FragmentAnimeInfo.animeInfo.url == "$base$page" }
        return info
    }

    private fun nextVod(): VodActivity {
        // VodActivity is started from the application context, so its intent is taken from the
        // application's shadow.
        val intent = shadowOf(TestApp.context as android.app.Application).nextStartedActivity
        assertEquals(VodActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(VodActivity::class.java, intent).setup().get()
    }

    @Test
    fun infoShowsThePageAndTheLikeButtonKeepsItInTheLibrary() {
        TestApp.prepare()
        pages["/title"] = titlePage(3)
        val main = TestApp.start()
        val info = openTitle(main, "/title")
        val page = info.supportFragmentManager.fragments.filterIsInstance<FragmentAnimeInfo>().single().view!!
        assertEquals("One Piece", page.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("A pirate story.", page.findViewById<TextView>(R.id.description).text.toString())
        assertEquals("Ongoing", page.findViewById<TextView>(R.id.status_text).text.toString())
        assertEquals("gogoanime", page.findViewById<TextView>(R.id.source_text).text.toString())
        assertEquals("$base/poster.jpg", FragmentAnimeInfo.animeInfo.img)
        assertEquals(listOf("Action", "Adventure"), TestApp.shownTexts(page.findViewById(R.id.recycler_genre)))
        // Three "Episode k" links give three episodes.
        assertEquals(3, FragmentEpisode.recyclerView.adapter!!.itemCount)

        val like = page.findViewById<ShineButton>(R.id.like)
        fun library() = FragmentAnimeInfo.listViewModel.all.value.orEmpty().map { it.name }
        // The first tap adds the title to the library and the second removes it.
        like.performClick()
        TestApp.waitFor("liked") { library() == listOf("One Piece") }
        like.performClick()
        TestApp.waitFor("unliked") { library().isEmpty() }

        // Rebuilt from saved state, as a rotation does, the page reads its title again
        val restored = infoScreen.recreate().get().supportFragmentManager.fragments.filterIsInstance<FragmentAnimeInfo>()
        TestApp.waitFor("the page again") { restored.single().view!!.findViewById<TextView>(R.id.title).text == "One Piece" }
    }

    @Test
    fun anEpisodeTapIsRecordedAndPlaysItsServers() {
        TestApp.prepare()
        pages["/title"] = titlePage(3)
        // One iframe and two media links give three servers: the player page at index 0, mp4 at 1
        // and m3u8 at 2.
        pages["/ep/2"] = "<iframe src=\"$base/player/2\"></iframe><a href=\"$base/media/two.mp4\">mp4</a><a href=\"$base/media/two.m3u8\">hls</a>"
        TestApp.worker {
            // A library row with category "*Action*" exists beforehand, so the test can check the
            // category survives later writes.
            LibraryRoomDatabase.getDatabase(TestApp.context, kotlinx.coroutines.GlobalScope).libraryDao()
                .insert(Library("One Piece", "", "gogoanime", "gogoanimeOne Piece", "2026-01-01", "$base/title", "*Action*"))
        }
        val main = TestApp.start()
        openTitle(main, "/title")
        TestApp.waitFor("episode rows") { rows(FragmentEpisode.recyclerView).size == 3 }
        // Row 1 is Episode 2, whose page is served.
        rows(FragmentEpisode.recyclerView)[1].performClick()
        val vod = nextVod()
        // The resume position stores the index of the tapped episode, here 1.
        assertEquals(1, TestApp.context.getSharedPreferences(FragmentAnimeInfo.preferencesName, Context.MODE_PRIVATE).getInt("resumePosition", 0))
        TestApp.waitFor("history") {
            // History keeps the episode's name as its id.
            FragmentHistory.listViewModel.all.value.orEmpty().map { it.name + "/" + it.id } == listOf("One Piece/Episode 2")
        }
        // The page's player goes to the web view, its media link to ExoPlayer
        TestApp.waitFor("three servers") { VodActivity.serverRecycler.adapter?.itemCount == 3 }
        assertEquals("$base/player/2", shadowOf(vod.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        vod.findViewById<android.view.View>(R.id.server_button).performClick()
        TestApp.idle()
        rows(VodActivity.serverRecycler)[1].performClick()
        assertEquals("$base/media/two.mp4", VodActivity.player.currentMediaItem!!.playbackProperties!!.uri.toString())
        vod.findViewById<android.view.View>(R.id.server_button).performClick()
        TestApp.idle()
        rows(VodActivity.serverRecycler)[2].performClick()
        assertEquals("$base/media/two.m3u8", VodActivity.player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // The web view is hidden while ExoPlayer plays a media link.
        assertEquals(android.view.View.GONE, vod.findViewById<WebView>(R.id.web_view).visibility)

        // An episode without a page of servers opens the server list
        vod.findViewById<android.view.View>(R.id.episode_button).performClick()
        TestApp.idle()
        // Row 2 is Episode 3, whose page "/ep/3" is not served.
        rows(VodActivity.episodeRecycler)[2].performClick()
        TestApp.waitFor("no server") { VodActivity.serverRecycler.adapter?.itemCount == 0 }
        assertEquals(android.view.View.VISIBLE, VodActivity.serverRecycler.visibility)
        assertEquals(android.view.View.GONE, VodActivity.episodeRecycler.visibility)

        // Resume plays the stored episode and keeps the title's category
        FragmentEpisode.resume.performClick()
        nextVod()
        assertEquals(1, VodActivity.position)
        // Gives the background library write time to finish before the main looper is drained.
        Thread.sleep(300)
        TestApp.idle()
        // Resume leaves the stored category as it was.
        assertEquals(listOf("*Action*"), FragmentAnimeInfo.listViewModel.all.value!!.map { it.category })
    }

    @Test
    fun aTitleWithoutEpisodesListsNoneAndResumeDoesNothing() {
        TestApp.prepare()
        // titlePage(0) has no episode links.
        pages["/empty"] = titlePage(0)
        val main = TestApp.start()
        openTitle(main, "/empty")
        assertEquals(0, FragmentEpisode.recyclerView.adapter!!.itemCount)
        FragmentEpisode.resume.performClick()
        // With no episodes, resume starts no activity.
        assertNull(shadowOf(TestApp.context as android.app.Application).nextStartedActivity)
    }
}

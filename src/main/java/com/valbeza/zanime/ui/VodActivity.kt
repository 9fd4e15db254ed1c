/*
 * Plays one episode at a time on a screen with an ExoPlayer, a web view and two lists, one for
 * episodes and one for servers. Each load may show an ad and then finds the episode's servers.
 * showServers fills the server list and starts the first server, and play sends a media url to the
 * player and any other url to the web view. The views and the player are kept in the companion,
 * where listener objects such as EpisodeCloseClickListener read them; each onCreate overwrites
 * them.
 */
package com.valbeza.zanime.ui

import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.valbeza.zanime.R
import com.valbeza.zanime.doAsync
import com.valbeza.zanime.type.Episode
import com.valbeza.zanime.type.Server
import com.unity3d.ads.UnityAds

import org.jsoup.Jsoup

import kotlin.jvm.internal.Ref

/**
 * Plays episodes[position]: a direct media url in ExoPlayer, any other server page in the
 * full-screen web view. Callers set sourceName, position and episodes before it starts.
 */
class VodActivity : AppCompatActivity() {

    companion object {
        lateinit var player: SimpleExoPlayer
        lateinit var loading: ProgressBar
        lateinit var episodeRecycler: RecyclerView
        lateinit var serverRecycler: RecyclerView
        lateinit var episodeButton: Button
        lateinit var serverButton: Button
        lateinit var fullScreenVideoWebView: WebView
        /**
         * True once the current episode has been ready to play.
         */
        var checkFinish = false
        /**
         * Whether an ad may be shown on the next episode; the ad runnables set it again.
         */
        var boolAds = false
        var sourceName = ""
        var position = 0
        var episodes: List<Episode> = listOf()

        /**
         * Matches a url whose path ends in one of these extensions, either at the end or before a
         * query: "a.mp4" and "a.MP4?x=1" match, but "a.mp4.html" does not.
         */
        private val MEDIA = Regex("\\.(mp4|m3u8|webm|mkv)($|\\?)", RegexOption.IGNORE_CASE)
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod)
        supportActionBar?.hide()
        loading = findViewById(R.id.loading)
        episodeRecycler = findViewById(R.id.episode_recycler)
        serverRecycler = findViewById(R.id.server_recycler)
        episodeButton = findViewById(R.id.episode_button)
        serverButton = findViewById(R.id.server_button)
        fullScreenVideoWebView = findViewById(R.id.web_view)
        fullScreenVideoWebView.settings.javaScriptEnabled = true

        player = SimpleExoPlayer.Builder(this).build()
        findViewById<PlayerView>(R.id.player_view).player = player
        player.addListener(VodPlayerListener())

        findViewById<View>(R.id.rewind).setOnClickListener(RewindClickListener)
        findViewById<View>(R.id.forward).setOnClickListener(ForwardClickListener)
        episodeButton.setOnClickListener(EpisodeToggleClickListener)
        episodeButton.setOnLongClickListener(EpisodeButtonLongClickListener)
        serverButton.setOnClickListener(ServerToggleClickListener)
        serverButton.setOnLongClickListener(ServerButtonLongClickListener)

        episodeRecycler.layoutManager = LinearLayoutManager(this)
        serverRecycler.layoutManager = LinearLayoutManager(this)
        // A tap on an episode row hides the list, sets position to that row and loads it; the
        // names are copied once, so this list does not follow later changes to episodes.
        episodeRecycler.adapter = NameAdapter(episodes.map { it.name }) {
            EpisodeCloseClickListener.onClick(null)
            position = it
            load()
        }
        // The first ad may come a while after the player opens.
        boolAds = false
        handler.postDelayed(AdsEnableAltRunnable, 60000)
        load()
    }

    private fun load() {
        checkFinish = false
        loading.visibility = View.VISIBLE
        // An ad shows only when the timer allows it, ads are on and Unity Ads has the placement
        // ready; after an ad, ads stay off for 300000 ms, which is five minutes.
        if (boolAds && MainActivity.showAds && UnityAds.isReady(MainActivity.reward)) {
            UnityAds.show(this, MainActivity.reward)
            boolAds = false
            handler.postDelayed(AdsEnableRunnable, 300000)
        }
        // This throws if the caller left episodes empty or position out of range.
        val episode = episodes[position]
        // Servers already found are cached on the episode, so returning to it skips the page
        // fetch.
        if (episode.servers.isNotEmpty()) {
            showServers(episode.servers)
            return
        }
        // The servers are read from the episode's page: its embedded players and media links.
        doAsync({
            // A network or parse failure leaves servers empty, since they are only assigned at the
            // end, and showServers then offers an empty list.
            try {
                val doc = Jsoup.connect(episode.url).get()
                // Every iframe, video and source tag counts as a server, but plain links count
                // only when their url looks like media. distinct drops repeats and keeps the
                // first-seen order, so the names run Server 1, Server 2 in that order.
                val urls = doc.select("iframe[src], video[src], source[src]").map { it.absUrl("src") } +
                        doc.select("a[href]").map { it.absUrl("href") }.filter { MEDIA.containsMatchIn(it) }
                episode.servers = urls.distinct().mapIndexed { i, url ->
                    Server().apply { this.url = url; name = "Server ${i + 1}"; id = i.toString() }
                }
            } catch (e: Exception) {
            }
        }, {
            showServers(episode.servers)
        }).execute()
    }

    private fun showServers(servers: List<Server>) {
        // Each row plays its own server's url; the list stays hidden unless no server was found,
        // in which case it is shown empty and the spinner is hidden.
        serverRecycler.adapter = NameAdapter(servers.map { it.name }) { play(servers[it].url) }
        if (servers.isEmpty()) {
            loading.visibility = View.GONE
            serverRecycler.visibility = View.VISIBLE
        } else play(servers[0].url)
    }

    private fun play(url: String) {
        serverRecycler.visibility = View.GONE
        if (MEDIA.containsMatchIn(url)) {
            fullScreenVideoWebView.visibility = View.GONE
            player.setMediaItem(MediaItem.fromUri(url))
            player.prepare()
            player.playWhenReady = true
        } else {
            player.stop()
            loading.visibility = View.VISIBLE
            // The web view client and the runnable posted one second later are given the same
            // loaded flag.
            val loaded = Ref.BooleanRef()
            fullScreenVideoWebView.webViewClient = LoadVodWebViewClient(Ref.IntRef(), loaded)
            fullScreenVideoWebView.loadUrl(url)
            handler.postDelayed(LoadVodShowRunnable(loaded), 1000)
        }
    }

    override fun onDestroy() {
        // Removing pending ad and web view runnables stops them from running against a finished
        // screen; the player is released after that.
        handler.removeCallbacksAndMessages(null)
        player.release()
        super.onDestroy()
    }

    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        // The theme chosen in MainActivity is laid over the base theme on every lookup, and force
        // true makes its values win.
        theme.applyStyle(MainActivity.themeStyle, true)
        return theme
    }

    // The rows of the episode and server lists
    private class NameAdapter(val names: List<String>, val onPick: (Int) -> Unit) :
        RecyclerView.Adapter<NameAdapter.ViewHolder>() {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.name)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text, parent, false))

        override fun getItemCount() = names.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.name.text = names[position]
            holder.itemView.setOnClickListener { onPick(position) }
        }
    }
}

package com.valbeza.zanime

import android.os.AsyncTask

/**
 * Runs handler off the main thread, then post on the main thread once it is done.
 */
class doAsync(val handler: () -> Unit, val post: () -> Unit) : AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg params: Void?): Void? {
        handler()
        return null
    }

    override fun onPostExecute(result: Void?) {
        post()
    }
}

package fonts

import android.content.Context
import fetch.FontFetchResult
import fetch.FontProvider
import metadata.MetadataRepoHolder

// Loads the emoji font named by query through the font provider and reports to loaderCallback.
class FontRequestWorker(val context: Context, val query: String, @Volatile var loaderCallback: LoaderCallback?) {
    val lock = Any()

    interface LoaderCallback {
        fun onLoaded(repo: MetadataRepoHolder)
        fun onFailed(throwable: Throwable)
    }

    fun fetchFont(): FontFetchResult = FontProvider.fetch(context, query)

    fun cleanUp() {
        synchronized(lock) { loaderCallback = null }
    }
}

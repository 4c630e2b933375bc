// Stand-in for the host's font provider service: serves font files by name from the app's files/fonts folder.
package fetch

import android.content.Context
import android.net.Uri
import java.io.File

object FontProvider {
    // Result code 1: no such font.
    fun fetch(context: Context, query: String): FontFetchResult {
        val file = File(context.filesDir, "fonts/$query")
        return if (file.exists()) FontFetchResult(0, Uri.fromFile(file)) else FontFetchResult(1, Uri.EMPTY)
    }
}

// Stand-in for the typeface builder: builds the typeface from the first OK result's font file; null when none can be built.
package compat

import android.content.Context
import android.graphics.Typeface
import fetch.FontFetchResult
import java.io.File

object TypefaceCompatHolder {
    val impl = Builder()

    class Builder {
        fun createTypeface(context: Context, results: Array<FontFetchResult>, style: Int): Typeface? {
            val path = results.firstOrNull { it.resultCode == 0 }?.uri?.path ?: return null
            return Typeface.Builder(File(path)).setWeight(if (style and Typeface.BOLD != 0) 700 else 400)
                .setItalic(style and Typeface.ITALIC != 0).build()
        }
    }
}

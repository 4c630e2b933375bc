// Stand-in for the typeface builder: an OK font result gets the default typeface in the style, not one drawn from the file.
package compat

import android.content.Context
import android.graphics.Typeface
import fetch.FontFetchResult

object TypefaceCompatHolder {
    val impl = Builder()

    class Builder {
        fun createTypeface(context: Context, results: Array<FontFetchResult>, style: Int): Typeface? =
            if (results.any { it.resultCode == 0 }) Typeface.defaultFromStyle(style) else null
    }
}

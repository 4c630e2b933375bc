package fetch

import android.net.Uri

// A font provider's answer: resultCode 0 is OK, uri the font file.
class FontFetchResult(val resultCode: Int, val uri: Uri)

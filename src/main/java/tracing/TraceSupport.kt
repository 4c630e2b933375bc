package tracing

import android.content.Context
import android.net.Uri
import android.os.Trace
import java.io.FileInputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel

object TraceSupport {
    fun beginSection(name: String) = Trace.beginSection(name)

    // The font file mapped read-only, or null when it can't be opened or mapped.
    fun mapFontFile(context: Context, uri: Uri): MappedByteBuffer? = try {
        (context.contentResolver.openInputStream(uri) as? FileInputStream)?.use {
            it.channel.map(FileChannel.MapMode.READ_ONLY, 0, it.channel.size())
        }
    } catch (e: Exception) {
        null
    }
}

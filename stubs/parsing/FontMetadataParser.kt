// Stand-in for the emoji metadata parser: finds the font's 'meta' table and hands back its bytes unparsed.
package parsing

import java.io.IOException
import java.nio.ByteBuffer

object FontMetadataParser {
    private const val META = 0x6d657461

    fun parseMetadata(buffer: ByteBuffer): ByteBuffer {
        val b = buffer.duplicate()
        for (i in 0 until (b.getShort(4).toInt() and 0xffff)) {
            val record = 12 + 16 * i
            if (b.getInt(record) != META) continue
            val offset = b.getInt(record + 8)
            b.limit(offset + b.getInt(record + 12)).position(offset)
            return b.slice()
        }
        throw IOException("Cannot read metadata.")
    }
}

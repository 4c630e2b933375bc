/*
 * Supplies a FileChannel on demand; opening one may throw IOException.
 */
package files

import java.io.IOException
import java.nio.channels.FileChannel

interface ChannelProvider {
    @Throws(IOException::class)
    fun openChannel(): FileChannel
}

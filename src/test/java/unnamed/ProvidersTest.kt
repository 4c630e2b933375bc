/*
 * Checks more roles of MultiTargetAdapter: wrapping a WebView provider factory whose returned
 * objects are invocation handlers, setting and logging a profile-install result inside a broadcast
 * receiver, opening a channel on a ParcelFileDescriptor, and reading the package name from a held
 * context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.profileinstaller.ProfileInstallReceiver
import inject.ContextHolder
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ProvidersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun boundaryProxiesForwardToHandlers() {
        val calls = mutableListOf<String>()
        // Records each forwarded method's name and returns it, so every result shows which method
        // reached the handler.
        val handler = InvocationHandler { _, m, _ -> calls += m.name; m.name }
        // The factory proxy returns the same handler for every call except getSupportedFeatures,
        // which gets a plain string array.
        val factory = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebViewProviderFactoryBoundaryInterface::class.java)) { _, m, _ ->
            if (m.name == "getSupportedFeatures") arrayOf("F1") else handler
        } as WebViewProviderFactoryBoundaryInterface
        val adapter = MultiTargetAdapter(factory, 0)
        adapter.createWebView(android.webkit.WebView(context)).removeWebMessageListener("x")
        assertEquals("getVariationsHeader", adapter.getStatics().variationsHeader)
        assertEquals("convertWebResourceError", adapter.getWebkitToCompatConverter().convertWebResourceError(handler))
        // Calls arrive in the order they were made; getSupportedFeatures is answered by the
        // factory proxy and never reaches the handler.
        assertEquals(listOf("removeWebMessageListener", "getVariationsHeader", "convertWebResourceError"), calls)
        assertEquals(listOf("F1"), adapter.getSupportedFeatures().toList())
    }

    @Test
    fun installResultIsLoggedAndStored() {
        val stored = mutableListOf<Int>()
        val receiver = object : ProfileInstallReceiver() {
            // reportInstallResult sets the receiver's result code, which the platform allows only
            // while an ordered broadcast is being handled; hence sendOrderedBroadcast below.
            override fun onReceive(c: Context, i: Intent?) {
                val adapter = MultiTargetAdapter(this, 0)
                for ((code, extra) in listOf(2 to null, 7 to IOException("disk"), 9 to null)) {
                    adapter.reportInstallResult(code, extra)
                    stored += resultCode
                }
            }
        }
        context.sendOrderedBroadcast(Intent("install"), null, receiver, null, 0, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2, 7, 9), stored)
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        // Expected log per code: 2 at debug, 7 at error with the exception attached, and 9 at
        // debug with an empty message.
        assertEquals(listOf(Log.DEBUG to "RESULT_ALREADY_INSTALLED", Log.ERROR to "RESULT_IO_EXCEPTION", Log.DEBUG to ""), logs.map { it.type to it.msg })
        assertEquals("disk", logs[1].throwable.message)
    }

    @Test
    fun channelOpensRegularFilesOnly() {
        val file = File.createTempFile("channel", ".txt").apply { writeText("abc") }
        // A regular file has a stat size, so the channel opens and reads its three bytes.
        val channel = MultiTargetAdapter(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0).openChannel()
        val buffer = ByteBuffer.allocate(3)
        channel.read(buffer)
        assertEquals("abc", String(buffer.array()))
        var closed = false
        // A pipe or socket has no stat size.
        val notFile = object : ParcelFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            override fun getStatSize() = -1L
            override fun close() { closed = true }
        }
        val error = assertThrows(IllegalArgumentException::class.java) { MultiTargetAdapter(notFile, 0).openChannel() }
        // A descriptor that is not a file is refused with its own toString in the message.
        assertEquals("Not a file: $notFile", error.message)
        // The refused descriptor is closed before the exception leaves openChannel.
        assertTrue(closed)
    }

    @Test
    fun packageNameComesFromHeldContext() {
        // get() returns the package name of the context held by ContextHolder.
        assertEquals(context.packageName, MultiTargetAdapter(ContextHolder(context), 0).get())
    }
}

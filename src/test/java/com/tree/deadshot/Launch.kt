/*
 * Runs as a plain program: main runs the start test through JUnitCore, prints any failure traces
 * and exits with 0 on success or 1 otherwise.
 */
package com.tree.deadshot

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import kotlin.system.exitProcess

/** The start command: Robolectric plays the Android host and brings MainActivity up to resumed. */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val web = shadowOf(Robolectric.buildActivity(MainActivity::class.java).setup().get().webView())
        println("Loaded URL: " + web.lastLoadedUrl)
        // ShadowWebView keeps the registered interfaces in a private field, read here by
        // reflection; the names are sorted so the printout is stable between runs.
        val interfaces = ShadowWebView::class.java.getDeclaredField("javascriptInterfaces")
        interfaces.isAccessible = true
        (interfaces.get(web) as Map<*, *>).keys.sortedBy { it.toString() }.forEach { println("JavaScript interface: $it") }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Launch::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

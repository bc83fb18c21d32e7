package com.alvalor.skyid

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's start, not a test (surefire does not pick it up by name): launches the manifest's
 * launcher activity under Robolectric, runs the main looper through the intro, and prints the
 * screen that is then in front with its texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var front: Activity = Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup().get()
        println("Started ${front.javaClass.simpleName} (analysis server: ${System.getProperty("skyid.analyze.url", "default")})")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        while (true) {
            val next = shadowOf(front).nextStartedActivity ?: break
            front = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        println("Screen in front: ${front.javaClass.simpleName}")
        printTexts(front.window.decorView)
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<Activity>

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifBlank { view.hint?.toString().orEmpty() }
            if (text.isNotBlank()) println("  ${view.javaClass.simpleName}: $text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

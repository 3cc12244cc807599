/*
 * Starts the app under Robolectric from its launch intent and follows each activity it opens until
 * one opens nothing further within the wait. Each pass builds the activity named by the current
 * intent. It then advances the main looper in steps until the application or that activity has
 * started another. The last activity built is the one dumped.
 */
package com.ixtenix.start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixtenix.felis.core.StartApp
import com.unity3d.player.UnityPlayer
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start, run in Robolectric as its host (README: "Start"): the manifest's Application and
 * providers, the launcher activity and each activity it starts in turn. Prints the activity reached, the
 * views on screen and each message sent to the engine, and saves a screenshot to target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {

    @Test
    fun start() {
        // Robolectric creates the Application; the manifest's providers are created as Android does.
        val app = StartApp.start()
        println("Application: ${app.javaClass.name}")
        // PackageInfo.providers can be null, hence orEmpty().
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .forEach { println("Provider started: ${it.name}") }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var next: Intent? = launcher
        var activity: Activity? = null
        while (next != null) {
            val name = next.component!!.className
            // A class that is not on the test classpath ends the chain, and the last activity
            // built so far is the one reported.
            val type = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("The start stops: $name is not in the build")
                break
            }
            println("Starting $name")
            activity = Robolectric.buildActivity(type, next).setup().get()
            next = null
            // Up to 20 steps of 500 ms give about 10 s of main-looper time. Starts from the
            // application context and from the activity are both checked.
            for (step in 0 until 20) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
                if (next != null) break
            }
        }
        // activity is null only when there was no launch intent or its first class could not be
        // loaded.
        if (activity == null) return
        println("Activity reached: ${activity.javaClass.name}")
        println("Views on screen:")
        printViews(activity.window.decorView, "  ")
        println("Messages sent to the engine:")
        UnityPlayer.messages.forEach { println("  $it") }
        saveScreenshot(activity.window.decorView, File("target/start-screenshot.png"))
    }

    private fun printViews(view: View, indent: String) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // getResourceEntryName throws for ids that are not resources, so those views print without
        // a #name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }

    private fun saveScreenshot(view: View, file: File) {
        // A view that was never laid out has zero size. 480 by 800 is used instead, because
        // createBitmap rejects zero dimensions.
        val width = view.width.takeIf { it > 0 } ?: 480
        val height = view.height.takeIf { it > 0 } ?: 800
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and outputStream() needs target/ to
        // exist.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.path}")
    }
}

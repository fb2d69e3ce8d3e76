/*
 * Runs the whole app under Robolectric with native graphics. Three notifications go through the
 * listener service into the database. MainActivity is then launched, and a depth-first walk of its
 * view tree collects every visible, non-blank text. The decor view is drawn into a bitmap and
 * saved as a PNG. The test passes only if the newest chat text reached the screen.
 */
package com.selvato.pastnotifications

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvato.pastnotifications.models.services.NotificationService
import com.selvato.pastnotifications.views.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (README): records a few notifications through NotificationService, launches
 * MainActivity as Android does, prints the texts on the screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    /**
     * Drops the database singleton and the cached view-model factory, so the next test's new
     * application starts with its own file.
     */
    @After
    fun tearDown() = closeDatabase()

    @Test
    fun start() {
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.post("com.example.chat", "Anna", "See you at 8")
        service.post("com.example.mail", "Invoice", "Your invoice for December is ready")
        service.post("com.example.chat", "Ben", "Running late, sorry")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what setup posted to the main looper before the view tree is read.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            // An invisible or gone view hides its whole subtree, so the walk returns there and
            // never reads texts the user cannot see.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        println("Screen texts:\n" + texts.joinToString("\n") { "  $it" })

        // The bitmap takes the decor view's laid-out size, and the draw paints the full window
        // hierarchy into it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        // The path is relative to the working directory; PNG is lossless, so the quality value of
        // 100 has no effect on the output.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
        // This is the last text posted, so its presence shows the newest recording appears on the
        // first screen.
        assertTrue("Running late, sorry" in texts)
    }
}

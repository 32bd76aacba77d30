/*
 * Provides Android helpers for starting activities by reified class, converting dp to pixels,
 * getting the external pictures directory, running code on the main thread and handling
 * RecyclerView item taps. One main-looper Handler is created lazily and shared by every
 * runOnUiThread call that has to post its work. RecyclerView touches pass through an item touch
 * listener into a GestureDetector, which reports the tapped item's position.
 */
package com.dorvitix.gifzzq.bqbedit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import java.io.File

inline fun <reified T : Activity> Activity.startActivity() {
    startActivity(Intent(this, T::class.java))
}

/**
 * Multiplies by screen density and truncates, so 10dp at density 2.75 gives 27.5, which becomes 27
 * pixels.
 */
fun Context.dip(dp: Float): Int =
        (dp * resources.displayMetrics.density).toInt()

fun View.dip(dp: Float): Int = context.dip(dp)

inline fun <reified T : Activity> Activity.startActivity(intent: Intent.() -> Unit) {
    val i = Intent(this, T::class.java)
    intent(i)
    startActivity(i)
}

fun getExternalStoragePublicDirectoryPicture(context: Context): File {
    // The !! throws a NullPointerException when getExternalFilesDir returns null, such as when
    // storage is unavailable.
    return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
}

private val mainHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}

fun runOnUiThread(delay: Long = 0, run: () -> Unit) {
    // 这里判断了一下，delay为0并且现在的线程就是主线程，就直接执行了
    if (0L == delay && isMainThread())
        run()
    else
        mainHandler.postDelayed({ run() }, delay)
}

fun isMainThread() = Thread.currentThread() == Looper.getMainLooper().thread

fun RecyclerView.setOnItemClickListener(onItemClickListener: (position: Int) -> Unit) {
    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            if (e == null) return false
            // Finds the child view under the tap and reports its layout position. A tap on empty
            // space returns false and triggers no callback.
            findChildViewUnder(e.x, e.y)?.let { view ->
                onItemClickListener.invoke(getChildLayoutPosition(view))
                return true
            }

            return false
        }
    })

    addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) = gestureDetector.onTouchEvent(e)
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    })
}

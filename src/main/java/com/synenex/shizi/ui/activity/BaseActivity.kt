/*
 * Base screen that wires an optional back button to finish(), shows toasts only while the screen
 * is still alive, and can watch the layout to detect the soft keyboard. Keyboard watching is
 * opt-in: onCreate asks monitorKeyboard() once, and only when it returns true does it register the
 * layout listener that calls onKeyboardShow and onKeyboardHide on each change of state.
 */
package com.synenex.shizi.ui.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.norvilin.m3456.R
import com.norvilin.m3456.api.ApiErrorMessage
import kotterknife.bindOptionalView

open class BaseActivity : AppCompatActivity() {
    protected var isKeyboardOpen: Boolean = false

    /**
     * Null when the layout has no R.id.back; onStart attaches the click listener only when the
     * view exists.
     */
    val back: View? by bindOptionalView(R.id.back)
    val title: TextView? by bindOptionalView(R.id.title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (monitorKeyboard()) {
            setListenerToRootView()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the screen becomes visible, so the listener is set again each
        // time, replacing the earlier one.
        if (back != null) {
            back!!.setOnClickListener {
                Log.e("####", "finish")
                finish()
            }
        }
    }

    /**
     * isDestroyed exists only from API 17; the && short-circuits so older devices check
     * isFinishing alone.
     */
    val isFinished: Boolean
        get() = isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed

    /**
     * A null error, an empty message or a finished screen all show nothing.
     */
    fun showToast(error: ApiErrorMessage?) {
        if (error == null || TextUtils.isEmpty(error.message) || isFinished) return
        Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String) {
        if (TextUtils.isEmpty(message) || isFinished) return

        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }

    }

    private fun setListenerToRootView() {
        val activityRootView = window.decorView.findViewById<View>(android.R.id.content)
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rootView = activityRootView.rootView
            // The root view's height minus the content height, e.g. root 1920 and content 1100
            // give 820, which counts as open.
            val heightDiff = rootView.height - activityRootView.height
            // A height difference above 100px is treated as the soft keyboard being shown.
            if (heightDiff > 100) {
                // The flag is checked before it is set, so each hook fires only on a change of
                // state and never again on later layouts with the same state.
                if (!isKeyboardOpen) {
                    onKeyboardShow()
                }
                isKeyboardOpen = true
            } else if (isKeyboardOpen) {
                isKeyboardOpen = false
                onKeyboardHide()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    open fun onKeyboardShow() {

    }

    open fun onKeyboardHide() {

    }

    /**
     * return true if you want to know whether keyboard is open in this activity
     */
    protected open fun monitorKeyboard(): Boolean {
        return false
    }
}

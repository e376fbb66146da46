/*
 * Full-screen dialog that shows the current LessonUtils score. Tapping the next button, the root
 * view or outside the content closes it, and so does the back key. The score is read only once,
 * when the dialog is built, so a dialog kept after the score changes still shows the old value.
 */
package com.synenex.shizi.ui.view

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.norvilin.m3456.R
import com.norvilin.m3456.util.DeviceUtils
import com.synenex.shizi.utils.LessonUtils

import kotterknife.bindView

class ExamResultDialog(context: Activity) : Dialog(context) {
    val btnNext: View by bindView(R.id.btn_next)

    val textScore: TextView by bindView(R.id.score_text)

    val root: View by bindView(R.id.root)

    var activity: Activity

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // An empty drawable replaces the default window background, so only the inflated layout is
        // drawn.
        window!!.setBackgroundDrawable(BitmapDrawable())
        activity = context
        val view = LayoutInflater.from(context).inflate(R.layout.view_dialog_exam_result, null)
        val width = DeviceUtils.getScreenWidth(activity)
        val height = DeviceUtils.getScreenHeight(activity)

        setContentView(view, ViewGroup.LayoutParams(width, height))
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // This must come after setContentView, because the bound views are found in the dialog's
        // content.
        render()
    }

    fun render() {
        textScore.text = "${LessonUtils.score}"
        btnNext.setOnClickListener {
            dismiss()
        }
        root.setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }
}

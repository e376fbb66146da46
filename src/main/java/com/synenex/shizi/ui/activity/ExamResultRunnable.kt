package com.synenex.shizi.ui.activity

import android.app.Activity
import android.content.DialogInterface
import com.synenex.shizi.ui.view.ExamResultDialog
import com.synenex.shizi.utils.LessonUtils

/**
 * Shows the result dialog only at the end of an exam. Otherwise it moves straight to the next
 * step. Serves both exam screens (ExamSelectCharActivity and ExamSelectImageActivity).
 */
class ExamResultRunnable(private val activity: Activity) : Runnable {

    override fun run() {
        // Only the last step of an exam shows the result dialog. Every path still ends in
        // LessonUtils.next, even when showing the dialog throws, so the lesson never stalls.
        if (LessonUtils.isEnd() && LessonUtils.isExam()) {
            try {
                val dialog = ExamResultDialog(activity)
                dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                    LessonUtils.next(activity)
                })
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
                LessonUtils.next(activity)
            }

        } else {
            LessonUtils.next(activity)
        }
    }
}

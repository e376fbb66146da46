package com.synenex.shizi.ui.activity

import android.content.DialogInterface
import com.synenex.shizi.ui.view.ExamResultDialog
import com.synenex.shizi.utils.LessonUtils

/**
 * Shows the result dialog only at the end of an exam. Otherwise it moves straight to the next
 * step.
 */
class ExamResultRunnable(private val activity: ExamSelectCharActivity) : Runnable {

    override fun run() {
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

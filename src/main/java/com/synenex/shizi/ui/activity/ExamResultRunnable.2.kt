package com.synenex.shizi.ui.activity

import com.synenex.shizi.ui.view.ExamResultDialog
import com.synenex.shizi.utils.LessonUtils

internal class ExamResultRunnable(private val activity: ExamSelectImageActivity) : Runnable {

    override fun run() {
        // Only the last step of an exam shows the result dialog. Every path still ends in
        // LessonUtils.next, even when showing the dialog throws, so the lesson never stalls.
        if (LessonUtils.isEnd() && LessonUtils.isExam()) {
            try {
                val resultDialog = ExamResultDialog(activity)
                resultDialog.setOnDismissListener { LessonUtils.next(activity) }
                resultDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
                LessonUtils.next(activity)
            }

        } else {
            LessonUtils.next(activity)
        }
    }


}

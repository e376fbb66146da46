/*
 * Shows progress through the current lesson from shared LessonUtils state: a bar of steps and, for
 * type 1 lessons, the score. It draws only when built, so render must be called again after that
 * state changes.
 */
package com.synenex.shizi.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.norvilin.m3456.R
import com.synenex.shizi.utils.LessonUtils

import kotterknife.bindView

class ProgressView : RelativeLayout {
    val progress: ProgressBar by bindView(R.id.progress)

    val scoreConainer: View by bindView(R.id.score_container)

    val score: TextView by bindView(R.id.score)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_progress, this)
        render()
    }

    fun render() {
        // Nothing is drawn while no lesson body is loaded. A null data list, or an index past its
        // end, throws.
        val body = LessonUtils.LESSON_BODY ?: return
        val lesson = body.data!![LessonUtils.currentLessonIndex]
        progress.max = lesson.steps.size
        // With 5 steps and currentStepIndex 2, the bar shows 2 of 5.
        progress.progress = LessonUtils.currentStepIndex
        when (lesson.type) {
            1 -> {
                scoreConainer.visibility = View.VISIBLE
                score.text = LessonUtils.score.toString()
            }
            else -> {
                scoreConainer.visibility = View.GONE
            }
        }
    }
}

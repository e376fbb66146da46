/*
 * Shows one lesson as a bubble. init inflates the layout and moves the bubble sideways at random,
 * and setData stores a Lesson and redraws its text and background. The position is set only once,
 * when the view is built.
 */
package com.synenex.shizi.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norvilin.m3456.R
import com.norvilin.m3456.util.DeviceUtils
import com.synenex.shizi.data.Lesson

import kotterknife.bindView

class BubbleView : RelativeLayout {
    var lesson: Lesson? = null

    val container: RelativeLayout by bindView(R.id.bubble_container)

    val bg: ImageView by bindView(R.id.bubble_bg)

    val text: TextView by bindView(R.id.text)

    constructor(context: Context) : super(context) {
        init()
    }

    fun setData(lesson: Lesson) {
        this.lesson = lesson
        render()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_bubble, this)
        // The bound views are looked up by id when first used, so container can only be read after
        // the inflate above.
        val params = container.layoutParams as RelativeLayout.LayoutParams
        // Centre the bubble, then shift it randomly by up to 100px to either side
        val margin = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dipToPX(context, 89f)) / 2
        // The sign and the size come from two separate random draws, and the size is 0 to 99. A
        // centred margin of 406 therefore ends up anywhere from 307 to 505.
        val shift = (if (Math.random() > 0.5) 1 else -1) * (Math.random() * 100).toInt()
        params.leftMargin = margin + shift
        container.layoutParams = params
    }

    fun render() {
        // Nothing is drawn without a lesson, and a null title throws. Unfinished lessons get the
        // lock image. A type other than 0 or 1 leaves the background as it was.
        val l = lesson ?: return

        text.setText(l.title!!)
        when (l.type) {
            0 ->
                if (!l.isFinish) bg.setBackgroundResource(R.drawable.ic_bubble_purple_lock)
                else bg.setBackgroundResource(R.drawable.ic_bubble_purple)
            1 ->
                if (!l.isFinish) bg.setBackgroundResource(R.drawable.ic_bubble_orange_lock)
                else bg.setBackgroundResource(R.drawable.ic_bubble_orange)
        }
    }
}

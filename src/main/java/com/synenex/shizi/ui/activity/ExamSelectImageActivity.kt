/*
 * Shows a character with two candidate pictures in shuffled order and judges which one is tapped.
 * init takes the current step from LessonUtils, loads its first two choices into the image views
 * and binds one listener per index. A correct tap marks its mask, plays a success effect and, a
 * second later, the character audio, then runs ExamResultRunnable when that audio ends. In exam
 * mode each tap also pushes a right or wrong result and redraws the progress view. A handler plays
 * a spoken hint five seconds after start unless a correct answer removed it first.
 */
package com.synenex.shizi.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.norvilin.m3456.R
import com.norvilin.m3456.util.StringUtils
import com.norvilin.m3456.util.TrackUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.synenex.shizi.data.Step
import com.synenex.shizi.service.AudioService
import com.synenex.shizi.ui.view.ProgressView
import com.synenex.shizi.utils.ImageDisplayer
import com.synenex.shizi.utils.LessonUtils
import com.synenex.shizi.utils.ViewUtils
import java.util.Collections
import kotterknife.bindView
import kotterknife.bindViews

class ExamSelectImageActivity : BaseActivity() {

    val character by bindView<TextView>(R.id.character)
    /**
     * Both lists hold two views, so only the first two choices are shown; images[i] and masks[i]
     * belong to choice i of the shuffled list.
     */
    val images by bindViews<SimpleDraweeView>(R.id.images_0, R.id.images_1)
    val masks by bindViews<SimpleDraweeView>(R.id.mask_0, R.id.mask_1)

    val progressView by bindView<ProgressView>(R.id.progress_view)

    val adcontainer by bindView<RelativeLayout>(R.id.adcontent)

    var step: Step? = null

    val MSG_HINT = 101
    lateinit var handler: Handler
    val DURATION_HINT_DELAY: Long = 5000
    /**
     * Set only by a correct tap and never reset, so the listener ignores every tap after it.
     */
    var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_select_image)
        TrackUtil.trackEvent("shizi", "lesson_page_view", null)
        init()
    }

    fun random(step: Step) {
        // Shuffles the step's own list in place, so any other holder of this Step sees the new
        // order too.
        Collections.shuffle(step.choices!!)
    }

    fun init() {
        step = LessonUtils.getCurrentStep()
        if (step == null) {
            finish()
            return
        }
        // Shuffling must come before the images load, because display and the click check both
        // read choices by the same index: if choices [A, B] become [B, A], images[0] shows B and
        // tapping it checks B.
        random(step!!)
        ImageDisplayer.displayImage(createImagePath(step!!.choices!![0]!!), images[0])
        ImageDisplayer.displayImage(createImagePath(step!!.choices!![1]!!), images[1])
        character.text = step!!.text

        images.indices.forEach {
            images[it].setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Once the right choice is tapped, the step is answered and further taps count
                    // no more.
                    if (answered) return
                    ViewUtils.disableFor2Seconds(v)
                    // A choice is right when its string contains the step text, so a choice with
                    // extra characters around that text still matches.
                    if (step!!.choices!![it].contains(step!!.text!!)) {
                        answered = true
                        if (LessonUtils.isExam()) {
                            LessonUtils.pushRight()
                            Toast.makeText(this@ExamSelectImageActivity, "+10", Toast.LENGTH_SHORT).show()
                            progressView.render()
                        }
                        masks[it].setImageResource(R.drawable.label_correct)
                        // Drops the queued hint so it does not play after the answer.
                        handler.removeMessages(MSG_HINT)
                        AudioService.getInstance().playEffect(R.raw.audio_success)
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                AudioService.getInstance().push("http://assets.example/audio/char/" + StringUtils.sensitiveWordCheck(step!!.text) + ".mp3", object : AudioService.CallBack {
                                    override fun callback() {
                                        // The result shows a dialog or starts navigation, so it is
                                        // posted to the UI thread, unless the screen was left.
                                        if (!isFinished) runOnUiThread(ExamResultRunnable(this@ExamSelectImageActivity))
                                    }
                                })
                            }
                        }, 1000)
                    } else {
                        // Each wrong tap before the right one counts again. The two-second disable
                        // above guards against quick repeats.
                        if (LessonUtils.isExam()) {
                            Toast.makeText(this@ExamSelectImageActivity, "-5", Toast.LENGTH_SHORT).show()
                            LessonUtils.pushWrong()
                            progressView.render()
                        }
                        masks[it].setImageResource(R.drawable.label_wrong)
                        AudioService.getInstance().playEffect(R.raw.audio_fail)
                    }
                }
            })
        }
        playVoice()
        // Built without a looper, so it uses the main thread's; it is set before any tap can use
        // it, since taps are delivered only after onCreate returns.
        handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                if (msg!!.what == MSG_HINT) {
                    playHint()
                }
            }
        }
        // The hint is queued once, 5000 ms after start; playHint does not queue it again.
        handler.sendEmptyMessageDelayed(MSG_HINT, DURATION_HINT_DELAY)
    }

    override fun onDestroy() {
        // The pending hint and result runnable die with the screen.
        if (::handler.isInitialized) handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The choice text goes into the path as is, followed by a fixed query asking for a 500 by 500
     * image.
     */
    fun createImagePath(text: String): String {
        return "http://assets.example/images/" + text + ".jpg?imageView2/1/w/500/h/500/interlace/1/format/jpg"
    }

    fun playVoice() {
        val url = "http://assets.example/audio/char/" + StringUtils.sensitiveWordCheck(step!!.text) + ".mp3"
        AudioService.getInstance().push(url)
    }

    fun playHint() {
        AudioService.getInstance().push("http://assets.example/audio/intro/select_image.mp3", object : AudioService.CallBack {
            override fun callback() {
                if (!isFinished) playVoice()
            }

        })
    }
}

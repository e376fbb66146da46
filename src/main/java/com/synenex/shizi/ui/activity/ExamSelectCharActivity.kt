/*
 * Runs one question: it shows the current step's image and two shuffled choices, and the user taps
 * the choice that contains the step's text. init reads the step, binds each choice, plays the
 * description audio and schedules a hint after DURATION_HINT_DELAY. A right tap cancels the hint,
 * scores it in exam mode, plays the success sound, then after a second plays the character audio
 * and posts ExamResultRunnable. A wrong tap scores a penalty in exam mode and leaves the question
 * open. The shared handler carries both the hint and the result callbacks and is cleared in
 * onDestroy.
 */
package com.synenex.shizi.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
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

class ExamSelectCharActivity : BaseActivity() {
    val image: SimpleDraweeView by bindView<SimpleDraweeView>(R.id.image)
    /**
     * Paired by index with masks; step.choices needs at least as many entries as there are views
     * here.
     */
    val characters: List<TextView> by bindViews(R.id.char_0, R.id.char_1)
    val masks: List<SimpleDraweeView> by bindViews(R.id.mask_0, R.id.mask_1)
    val progressView: ProgressView by bindView(R.id.progress_view)
    var step: Step? = null
    /**
     * Assigned at the end of init; taps that use it can only arrive after init has finished.
     */
    lateinit var handler: Handler
    val MSG_HINT: Int = 101
    val DURATION_HINT_DELAY: Long = 5000
    var answered = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_select_char)
        TrackUtil.trackEvent("shizi", "lesson_page_view", null)
        init()
    }

    fun random(step: Step) {
        // Shuffles the step's own list in place, so the new order stays on that Step object.
        Collections.shuffle(step.choices!!)
    }

    fun init() {
        step = LessonUtils.getCurrentStep()
        // Returning here leaves handler unassigned, which is why onDestroy checks isInitialized.
        if (step == null) {
            finish()
            return
        }
        random(step!!)
        ImageDisplayer.displayImage(createImagePath(step!!.image!!), image)
        for (i in 0..characters.size - 1) {
            characters[i].text = step!!.choices!![i]
            // Each listener captures its own i, so it checks only the choice shown in its own
            // view.
            characters[i].setOnClickListener { v ->
                // Once the right choice is tapped, the step is answered and further taps count no
                // more.
                if (answered) return@setOnClickListener
                ViewUtils.disableFor2Seconds(v)
                // A choice is right if it contains the step text, so exact equality is not
                // required.
                if (step!!.choices!![i].contains(step!!.text!!)) {
                    answered = true
                    if (LessonUtils.isExam()) {
                        LessonUtils.pushRight()
                        Toast.makeText(this, "+10", Toast.LENGTH_SHORT).show()
                        progressView.render()
                    }
                    masks[i].setImageResource(R.drawable.label_correct)
                    // Cancels the pending hint so it cannot play over the success sequence.
                    handler.removeMessages(MSG_HINT)
                    AudioService.getInstance().playEffect(R.raw.audio_success)
                    handler.postDelayed({
                        AudioService.getInstance().push("http://res.lesson-cdn.example/audio/char/" + StringUtils.sensitiveWordCheck(step!!.text) + ".mp3", object : AudioService.CallBack {
                            override fun callback() {
                                if (!isFinished) handler.post(ExamResultRunnable(this@ExamSelectCharActivity))
                            }
                        })
                    }, 1000)
                } else {
                    // A wrong tap leaves answered false, so the user can keep trying.
                    if (LessonUtils.isExam()) {
                        Toast.makeText(this, "-5", Toast.LENGTH_SHORT).show()
                        LessonUtils.pushWrong()
                        progressView.render()
                    }
                    masks[i].setImageResource(R.drawable.label_wrong)
                    AudioService.getInstance().playEffect(R.raw.audio_fail)
                }
            }
        }

        playDesc()
        // A Handler created this way posts to the main thread here; the hint is scheduled only
        // once.
        handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                when (msg!!.what) {
                    MSG_HINT -> playHint()
                }
            }
        }
        handler.sendEmptyMessageDelayed(MSG_HINT, DURATION_HINT_DELAY)
    }

    override fun onDestroy() {
        // The pending hint and result callbacks die with the screen.
        if (::handler.isInitialized) handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun createImagePath(text: String): String {
        return "http://res.lesson-cdn.example/images/" + text + ".jpg?imageView2/1/w/" + 500 + "/h/" + 500 + "/interlace/1/format/jpg"
    }

    fun playVoice() {
        val url = "http://res.lesson-cdn.example/audio/char/" + StringUtils.sensitiveWordCheck(step!!.text) + ".mp3"
        AudioService.getInstance().push(url)
    }

    /**
     * Plays the intro audio, then the character audio once the intro finishes, unless the screen
     * has finished.
     */
    fun playHint() {
        val url = "http://res.lesson-cdn.example/audio/intro/select_char.mp3"

        AudioService.getInstance().push(url, object : AudioService.CallBack {
            override fun callback() {
                if (!isFinished) playVoice()
            }
        });
    }

    /**
     * Uses the step's image name, while playVoice uses its text.
     */
    fun playDesc() {
        val url = "http://res.lesson-cdn.example/audio/char/" + StringUtils.sensitiveWordCheck(step!!.image) + ".mp3"
        AudioService.getInstance().push(url)
    }
}

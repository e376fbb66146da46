/*
 * Shows one lesson step as a character, three stacked images and a four-page gallery, revealing
 * them one at a time with audio. init loads the current step from LessonUtils and closes the
 * screen if there is none. Otherwise it binds the pager adapter, loads the three images and calls
 * nextStep once. Each later nextStep reveals the next image, turns the pager and queues a clip.
 * After the fourth page, LessonUtils.next moves on. The play button replays the clip for the page
 * last shown.
 */
package com.synenex.shizi.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.norvilin.m3456.R
import com.norvilin.m3456.util.TrackUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.synenex.shizi.data.Step
import com.synenex.shizi.service.AudioService
import com.synenex.shizi.ui.view.GalleryItemView
import com.synenex.shizi.utils.ImageDisplayer
import com.synenex.shizi.utils.LessonUtils
import com.synenex.shizi.utils.ViewUtils

import kotterknife.bindView
import kotterknife.bindViews

class TeachActivity : BaseActivity() {
    var step: Step? = null

    val gallery: ViewPager by bindView(R.id.gallery)
    val character: TextView by bindView(R.id.character)
    val bgCharacter: SimpleDraweeView by bindView(R.id.bg_character)
    val btnPlay: ImageView by bindView(R.id.btn_play)
    val btnNext: ImageView by bindView(R.id.btn_next)
    val adapter = PagerAdapter()
    val images: List<SimpleDraweeView> by bindViews(R.id.teacher_image_0, R.id.teacher_image_1, R.id.teacher_image_2)

    /**
     * Counts the pages already shown. It is 1 after init and 4 once the description page has been
     * shown.
     */
    var currentIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teach)
        TrackUtil.trackEvent("shizi", "lesson_page_view", null)
        init()
    }

    fun init() {
        step = LessonUtils.getCurrentStep()
        if (step == null) {
            finish()
            return
        }

        bgCharacter.setActualImageResource(R.drawable.bg_character_small)
        adapter.setDatas(step!!)
        gallery.setAdapter(adapter)
        ImageDisplayer.displayImage(createImagePath(step!!.text!!, 1), images.get(0))
        ImageDisplayer.displayImage(createImagePath(step!!.text!!, 2), images.get(1))
        ImageDisplayer.displayImage(createImagePath(step!!.text!!, 3), images.get(2))
        btnNext.setOnClickListener {
            nextStep()
            ViewUtils.disableFor1Second(btnNext)
        }
        character.text = step?.text
        // Shows image 0 and plays its voice at once, leaving currentIndex at 1.
        nextStep()
        btnPlay.setOnClickListener {
            // nextStep increments after playing, so currentIndex - 1 is the page just played. For
            // example, 3 replays voice 2, and 4 replays the sentence clip.
            if (currentIndex <= 3) playVoice(currentIndex - 1) else playDesc()
        }
    }

    /**
     * For example, text "X" with index 2 gives ".../images/X2.jpg" followed by the 500x500 image
     * query.
     */
    fun createImagePath(text: String, index: Int): String {
        return "http://res.example/images/" + text + index + ".jpg" + "?imageView2/1/w/500/h/500/interlace/1/format/jpg"
    }

    fun createAudioPath(text: String): String{
        return "http://res.example/audio/char/" + text + ".mp3"
    }

    /**
     * Indices 0–2 play the numbered voice and index 3 plays the description. Any call after
     * currentIndex reaches 4 hands off to LessonUtils.next and leaves currentIndex unchanged.
     */
    fun nextStep() {
        if (currentIndex <= 3) {
            showImage(currentIndex)
            if (currentIndex <= 2) {
                playVoice(currentIndex)
            } else {
                playDesc()
            }

            currentIndex++
        } else {
            LessonUtils.next(this)
        }
    }
    
    /**
     * Images at positions up to index are visible and later ones are GONE. Index 3 therefore shows
     * all three while the pager shows its last page.
     */
    fun showImage(index: Int) {
        images.forEachIndexed { i, item ->
            if (i <= index) {
                item.visibility = View.VISIBLE
            } else {
                item.visibility = View.GONE
            }
        }
        gallery.setCurrentItem(index)

    }

    fun playVoice(index: Int) {
        // Index 0 requests the clip named text + "1", matching the 1-based image numbering.
        AudioService.getInstance().push(createAudioPath(step?.text!!+(index+1)), null)
    }

    fun playDesc() {
        AudioService.getInstance().push(createAudioPath(step?.text!!+"句子"), null)
    }

    fun nextStepClick() {
        nextStep()
        
    }

    // Pages 0-2 show the step's images; the last page shows a gif or, for later lessons, the text.
    class PagerAdapter : androidx.viewpager.widget.PagerAdapter() {
        /**
         * Must be set through setDatas before the pager instantiates pages, or the !! calls throw.
         */
        var step: Step? = null
        fun setDatas(step: Step) {
            this.step = step
        }

        override fun getItemPosition(obj: Any): Int {
            return super.getItemPosition(obj)
        }
        /**
         * Removing obj works because instantiateItem returns the page view itself as its key.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val context = container.getContext()
            val view = GalleryItemView(context)
            if (position <= 2) {
                view.renderImage("http://res.example/images/" + step!!.text + (position + 1) + ".jpg" + "?imageView2/1/w/500/h/500/interlace/1/format/jpg")
            } else {
                // Lessons below index 300 show an animated gif on the last page; later ones show
                // the character text.
                if (LessonUtils.currentLessonIndex < 300) {
                    view.renderGif("http://res.example/gif/" + step!!.text + ".gif?imageView2/1/w/500/h/500/interlace/1")
                } else {
                    view.renderText(step!!.text)
                }
            }
            container.addView(view)
            return view
        }

        override fun getCount(): Int {
            return 4
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`

        }
    }
}

/*
 * Shows a full-screen dialog that previews one level. The level's slice of the global lesson list
 * is split into rows of five lessons. Each row shows four lessons as characters, plus a test
 * marker driven by the fifth. The init block sets the content view before render runs, so the view
 * lookups find the inflated layout. A button opens RoadmapActivity with the level's offset and
 * length, while the backdrop, the close view or a tap outside dismisses the dialog.
 */
package com.synenex.shizi.ui.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvilin.m3456.R
import com.norvilin.m3456.util.DeviceUtils
import com.synenex.shizi.data.Lesson
import com.synenex.shizi.data.Level
import com.synenex.shizi.ui.activity.RoadmapActivity
import com.synenex.shizi.utils.LessonUtils

import kotterknife.bindView

class ShiziLevelPreviewDialog(context: Context, level: Level) : Dialog(context) {

    /**
     * Context the dialog was built with; used for the screen size and as the source of the
     * RoadmapActivity intent.
     */
    var activity: Context
    lateinit var adapter: PreviewAdapter

    val root: View by bindView(R.id.root)

    val ttile: TextView by bindView(R.id.title)

    val list: RecyclerView by bindView(R.id.list)

    val close: View by bindView(R.id.close)

    val btnAction: View by bindView(R.id.btn_action)

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A BitmapDrawable with no bitmap draws nothing, so only the inflated layout is visible.
        this.window!!.setBackgroundDrawable(BitmapDrawable())
        activity = context
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_dialog_level_preview, null)
        val width = DeviceUtils.getScreenWidth(activity)
        val height = DeviceUtils.getScreenHeight(activity)
        // The content takes the full screen width and height, and it must be set before render,
        // since the bindView properties look up views in it.
        this.setContentView(view, ViewGroup.LayoutParams(width, height))
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        render(level)
    }

    fun render(level: Level) {
        ttile.text = level.name
        close.setOnClickListener {
            this.dismiss()
        }
        root.setOnClickListener {
            this.dismiss()
        }

        adapter = PreviewAdapter(context)
        list.layoutManager = LinearLayoutManager(context)
        // With offset 25 and length 125, this takes lessons 25 through 149 of LESSON_BODY's data.
        val lessons  = LessonUtils.LESSON_BODY!!.data!!.subList(level.offset!!, level.offset!! + level.length!!)
        // setLessons only swaps the list and does not notify the adapter, so it is called before
        // the adapter is attached.
        adapter.setLessons(lessons)
        list.adapter = adapter

        // The dialog stays open after launching, and the roadmap receives the same offset and
        // length used for the slice above.
        btnAction.setOnClickListener {
            val intent = Intent(activity, RoadmapActivity::class.java)
            intent.putExtra("offset", level.offset!!)
            intent.putExtra("length", level.length!!)
            context.startActivity(intent)
        }
    }

    class PreviewAdapter(activity: Context) : RecyclerView.Adapter<ViewHolder>() {
        var datas: List<Lesson> = ArrayList()
        var context: Context = activity

        fun setLessons(lessons: List<Lesson>) {
            this.datas = lessons
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.view_shizi_preview_line, null)
            return ViewHolder(view)
        }

        /**
         * Row p reads lessons 5p to 5p+4, so row 2 reads indices 10 to 14, and a list shorter than
         * 5(p+1) makes subList throw.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // each row shows a group of five lessons
            holder.render(datas.subList(position * 5, (position + 1) * 5), position)
        }

        /**
         * The count is fixed at 25 rows whatever datas holds, so binding every row needs at least
         * 125 lessons.
         */
        override fun getItemCount(): Int {
            return 25
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.title)

        val edit: View by bindView(R.id.edit_0)

        val editIcon: ImageView by bindView(R.id.edit_0_icon)

        val char_0: TextView by bindView(R.id.char_0)

        val char_1: TextView by bindView(R.id.char_1)

        val char_2: TextView by bindView(R.id.char_2)

        val char_3: TextView by bindView(R.id.char_3)

        /**
         * The first four lessons fill the character cells, while the fifth only sets the finished
         * or unfinished look of the test marker and its title is not shown.
         */
        fun render(lessons: List<Lesson>, position: Int) {
            renderChar(lessons[0], char_0)
            renderChar(lessons[1], char_1)
            renderChar(lessons[2], char_2)
            renderChar(lessons[3], char_3)
            // Rows are numbered from one, so position 0 shows group 1.
            title.text = "第${position + 1}组"
            if (lessons[4].isFinish) {
                edit.setBackgroundResource(R.drawable.bg_preview_character_finished)
                editIcon.setImageResource(R.drawable.icon_test_white)
            } else {
                edit.setBackgroundResource(R.drawable.bg_preview_character_unfinished)
                editIcon.setImageResource(R.drawable.icon_test_gray)
            }
        }

        /**
         * Finished lessons get the finished background with white text, and the rest get the
         * unfinished background with dark text.
         */
        fun renderChar(lesson: Lesson, character: TextView) {
            character.text = lesson.title
            if (lesson.isFinish) {
                character.setBackgroundResource(R.drawable.bg_preview_character_finished)
                character.setTextColor(itemView.context.resources.getColor(R.color.white))
            } else {
                character.setBackgroundResource(R.drawable.bg_preview_character_unfinished)
                character.setTextColor(itemView.context.resources.getColor(R.color.FONT_DARK))
            }
        }
    }
}

package com.synenex.shizi.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norvilin.m3456.AppCxt
import com.synenex.shizi.data.Lesson
import com.synenex.shizi.ui.view.BubbleView
import com.synenex.shizi.ui.view.MainHeaderView
import com.synenex.shizi.utils.LessonUtils

/**
 * Lists lessons as bubble views below one header row, where position n shows data[n-1]. Positions
 * 5, 10 and so on are typed as exams but use the same BubbleView. A click initialises LessonUtils
 * at offset + position - 1 and then advances it with the application context.
 */
class MainAdapter : RecyclerView.Adapter<MainAdapter.ViewHolder>() {

    val TYPE_HEADER = 1
    val TYPE_LESSON = 2
    val TYPE_EXAM = 3

    /**
     * Global index of data[0]: with offset 20, a click at position 3 calls initLesson(22).
     */
    var offset = 0

    var data = ArrayList<Lesson>()

    fun setDatas(data: List<Lesson>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_LESSON || getItemViewType(position) == TYPE_EXAM) {
            (holder.itemView as BubbleView).setData(data[position - 1])
            holder.itemView.setOnClickListener(View.OnClickListener {
                // initLesson must run before next so that next starts from the chosen lesson.
                LessonUtils.initLesson(offset + position - 1)
                LessonUtils.next(AppCxt.getApplication())
            })
        }
    }

    override fun getItemCount(): Int {
        // Adds one row for the header.
        return data.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainAdapter.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return ViewHolder(MainHeaderView(parent.context))
        } else if (viewType == TYPE_LESSON) {
            return ViewHolder(BubbleView(parent.context))
        } else {
            return ViewHolder(BubbleView(parent.context))
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        } else if (position % 5 == 0) {
            return TYPE_EXAM
        } else {
            return TYPE_LESSON
        }
    }

    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    }
}

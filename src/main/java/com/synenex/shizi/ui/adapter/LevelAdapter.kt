/*
 * Feeds a RecyclerView with one header row followed by one row per Level, and the whole list is
 * replaced at once through setDatas. getItemViewType maps position 0 to the header and position n
 * to data[n-1], picking the full or the simple card from that level's type. onCreateViewHolder
 * builds the matching custom view, and onBindViewHolder renders it and wires a click that opens
 * RoadmapActivity with the level's offset and length. Each card's preview button opens a preview
 * dialog only while LessonUtils.LESSON_BODY is non-null.
 */
package com.synenex.shizi.ui.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvilin.m3456.R
import com.synenex.shizi.data.Level
import com.synenex.shizi.ui.activity.RoadmapActivity
import com.synenex.shizi.ui.view.MainHeaderView
import com.synenex.shizi.ui.view.ShiziLevelPreviewDialog
import com.synenex.shizi.utils.LessonUtils

import kotterknife.bindView

class LevelAdapter : RecyclerView.Adapter<LevelAdapter.ViewHolder>() {

    val TYPE_HEADER = 1
    val TYPE_LEVEL = 2
    val TYPE_LEVEL_SIMPLE = 3

    /**
     * The adapter keeps its own list: setDatas empties it and refills it, so it never stores the
     * caller's list instance.
     */
    var data = ArrayList<Level>()

    fun setDatas(data: List<Level>) {
        this.data.clear()
        this.data.addAll(data)
        // Redraws every row, the header included, since the adapter does not track which levels
        // changed.
        notifyDataSetChanged()
    }

    /**
     * The header row at position 0 falls through both branches and is left unbound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_LEVEL ) {
            (holder.itemView as LevelView).render(data[position-1])
            holder.itemView.setOnClickListener{
                var intent = Intent(holder.itemView.context, RoadmapActivity::class.java)
                // RoadmapActivity receives the level's offset and length as the "offset" and
                // "length" extras.
                intent.putExtra("offset", data[position-1].offset)
                intent.putExtra("length", data[position-1].length)
                holder.itemView.context.startActivity(intent)
            }
        } else if (getItemViewType(position) == TYPE_LEVEL_SIMPLE ) {
            (holder.itemView as SimpleLevelView).render(data[position-1])
            holder.itemView.setOnClickListener{
                var intent = Intent(holder.itemView.context, RoadmapActivity::class.java)
                intent.putExtra("offset", data[position-1].offset)
                intent.putExtra("length", data[position-1].length)
                holder.itemView.context.startActivity(intent)
            }
        } 
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty list still yields one row.
        return data.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelAdapter.ViewHolder {
        if (viewType == TYPE_HEADER) {
            return ViewHolder(MainHeaderView(parent.context))
        } else if (viewType == TYPE_LEVEL) {
            return ViewHolder(LevelView(parent.context))
        } else {
            return ViewHolder(SimpleLevelView(parent.context))
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        } else if (data.get(position-1).type == Level.TYPE_NORMAL ) {
            return TYPE_LEVEL
        } else {
            return TYPE_LEVEL_SIMPLE
        }
    }

    /**
     * The non-null assertion throws if a null view is passed in.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
    }

    /**
     * Inflates view_level_normal into itself, and the bindView fields look up children of that
     * inflated layout.
     */
    class LevelView(context: Context?) : RelativeLayout(context) {

        val level: TextView by bindView(R.id.level)
        val title: TextView by bindView(R.id.title)
        val sub_title: TextView by bindView(R.id.sub_title)
        val desc: TextView by bindView(R.id.desc)
        val preview: TextView by bindView(R.id.btn_preview)

        init {
            LayoutInflater.from(context).inflate(R.layout.view_level_normal, this)
        }

        fun render(l: Level) {
            level.text = l.level
            title.text = l.name
            sub_title.text = l.sub_name
            desc.text = l.desc

            // The listener is set again on every render, so a recycled card previews the level it
            // was last bound to.
            preview.setOnClickListener {
                if (LessonUtils.LESSON_BODY != null) {
                    // The context is cast to Activity here, so this view must be created with an
                    // Activity context.
                    ShiziLevelPreviewDialog(context as Activity, l).show()
                }
            }
        }
    }

    class SimpleLevelView(context: Context?) : RelativeLayout(context) {

        val level: TextView by bindView(R.id.level)
        val title: TextView by bindView(R.id.title)
        val sub_title: TextView by bindView(R.id.sub_title)
        val preview: TextView by bindView(R.id.btn_preview)

        init {
            LayoutInflater.from(context).inflate(R.layout.view_level_simple, this)
        }

        fun render(l: Level) {
            level.text = l.level
            title.text = l.name
            sub_title.text = l.sub_name

            preview.setOnClickListener {
                if (LessonUtils.LESSON_BODY != null) {
                    ShiziLevelPreviewDialog(context, l).show()
                }
            }
        }
    }
}

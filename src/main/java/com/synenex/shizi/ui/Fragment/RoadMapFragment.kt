/*
 * Shows the lesson list in a RecyclerView with a progress count. onViewCreated calls init, which
 * builds the adapter, the main-thread handler and the loading dialog; onResume relies on these
 * being set. On each resume the dialog shows while LessonUtils.init runs on a worker thread. The
 * handler then posts back to dismiss the dialog and call loadDatas. loadDatas fills the adapter
 * once from LESSON_BODY and registers a listener that refills or refreshes the adapter on later
 * updates; both paths finish with render.
 */
package com.synenex.shizi.ui.Fragment

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvilin.m3456.R
import com.synenex.shizi.ui.adapter.MainAdapter
import com.synenex.shizi.utils.LessonUtils
import com.synenex.shizi.utils.LessonUtils.LESSON_BODY
import com.synenex.shizi.utils.LessonUtils.LESSON_TRACKS
import com.synenex.shizi.utils.LessonUtils.onDataReadyListener

import kotterknife.bindView

class RoadMapFragment : Fragment() {

    val list: RecyclerView by bindView(R.id.main_list)
    val progress: TextView by bindView(R.id.text_progress)
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: MainAdapter
    /**
     * offset and length pick a slice of the lesson list; a length of 0 shows the whole list. For
     * example, offset 10 and length 20 shows items 10 to 29.
     */
    var offset = 0
    var length = 0
    lateinit var handler: Handler
    var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_roadmap, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onResume() {
        super.onResume()
        loadingDialog?.show()
        Thread {
            LessonUtils.init()
            handler.post {
                loadingDialog?.dismiss()
                loadDatas()
            }
        }.start()
    }

    fun init() {
        layoutManager = LinearLayoutManager(context)
        adapter = MainAdapter()
        adapter.offset = offset
        list.layoutManager = layoutManager
        list.adapter = adapter
        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // worker's post runs on the UI thread.
        handler = Handler()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            loadingDialog = ProgressDialog(context, android.R.style.Theme_Material_Dialog)
        } else {
            loadingDialog = ProgressDialog(context)
        }
        (loadingDialog as ProgressDialog).setMessage("请稍候...")
    }

    fun loadDatas() {
        // Once the adapter holds data, later resumes skip both the reload and the listener
        // registration.
        if (adapter.data.size > 0) return
        if (LESSON_BODY != null) {
            if (length > 0) {
                // subList's end index is exclusive and throws if offset plus length exceeds the
                // list size.
                adapter.setDatas(LESSON_BODY.getData()!!.subList(offset, offset + length))
            } else {
                adapter.setDatas(LESSON_BODY.getData()!!)
            }
            render()
        }
        onDataReadyListener = object : LessonUtils.OnDataRefreshListener {
            override fun onDataRefresh() {
                // An empty adapter means the first load found nothing, so it is filled now;
                // otherwise only a redraw is needed.
                if (adapter.data.size == 0) {
                    if (length > 0) {
                        adapter.setDatas(LESSON_BODY.getData()!!.subList(offset, offset + length))
                    } else {
                        adapter.setDatas(LESSON_BODY.getData()!!)
                    }
                } else {
                    adapter.notifyDataSetChanged()
                }
                render()
            }
        }
    }

    fun render() {
        var count = 0
        for (l in LESSON_BODY.getData()!!) {
            // Only lessons that are finished and of type 0 count toward progress.
            if (l.isFinish && l.type == 0) {
                count++
            }
        }
        try {
            // Stops when the fragment is hidden or detached; the catch logs any exception from
            // touching the views.
            if (isHidden || isDetached) {
                return
            }
            progress.setText("$count" + "字/" + "1200" + "字")
            list.scrollToPosition(LESSON_TRACKS.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

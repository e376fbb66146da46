/*
 * Lists levels in a vertical RecyclerView. init attaches a LinearLayoutManager and an empty
 * LevelAdapter, then loadDatas calls LessonUtils.init and queues an asynchronous request for the
 * level array, passing the app's version name. On success the array is handed to the adapter as a
 * list to fill the rows. init must run before loadDatas, since the callback writes to the adapter.
 */
package com.synenex.shizi.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvilin.m3456.BuildConfig
import com.norvilin.m3456.R
import com.norvilin.m3456.api.ApiErrorMessage
import com.norvilin.m3456.api.BaseApiListener
import com.norvilin.m3456.api.ConfigAPI
import com.norvilin.m3456.api.RetrofitAdapter
import com.norvilin.m3456.util.TrackUtil
import com.github.mzule.activityrouter.annotation.Router
import com.synenex.shizi.data.Level
import com.synenex.shizi.ui.adapter.LevelAdapter
import com.synenex.shizi.utils.LessonUtils
import kotterknife.bindView

@Router("shizi_level")
class ShiziLevelActivity: BaseActivity() {

    val list by bindView<RecyclerView>(R.id.list)

    /**
     * Set in init; reading this or the adapter before init runs throws.
     */
    lateinit var layoutManager: LinearLayoutManager

    lateinit var adapter: LevelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_p_shizi_level)
        TrackUtil.trackEvent("shizi_level", "view", null)
        init()
        loadDatas()
    }

    fun init() {
        layoutManager = LinearLayoutManager(this)
        adapter = LevelAdapter()
        list.layoutManager = layoutManager
        list.adapter = adapter
    }

    fun loadDatas() {
        // Runs on each creation of this screen, before the level request is sent.
        LessonUtils.init()
        RetrofitAdapter.getInstance().create(ConfigAPI::class.java).shiziLevel(BuildConfig.VERSION_NAME).enqueue(object : BaseApiListener<Array<Level>>(){
            override fun onApiSuccess(levels: Array<Level>) {
                adapter.setDatas(levels.toList())
            }

            // On failure the list stays empty and the error's message is shown.
            override fun onApiFailure(message: ApiErrorMessage) {
                showToast(message)
            }

        })
    }
}

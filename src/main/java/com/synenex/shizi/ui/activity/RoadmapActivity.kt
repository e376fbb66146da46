/*
 * Hosts a RoadMapFragment in fl_container, handing it the "offset" and "length" ints from the
 * starting intent, each 0 when the extra is absent. The back view closes the screen.
 */
package com.synenex.shizi.ui.activity

import android.os.Bundle
import android.view.View
import com.norvilin.m3456.R
import com.norvilin.m3456.util.TrackUtil
import com.github.mzule.activityrouter.annotation.Router
import com.synenex.shizi.ui.Fragment.RoadMapFragment

@Router("shizi")
class RoadmapActivity : BaseActivity() {
    var mFragment: RoadMapFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_roadmap)
        TrackUtil.trackEvent("shizi", "view", null)
        init()
    }

    fun init() {
        initFragments()
        findViewById<View>(R.id.back).setOnClickListener { finish() }
    }

    fun initFragments() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        mFragment = RoadMapFragment()
        mFragment!!.offset = intent.getIntExtra("offset", 0)
        mFragment!!.length = intent.getIntExtra("length", 0)
        fragmentTransaction.add(R.id.fl_container, mFragment!!)
        // Commits even if the activity state was already saved; in that case the fragment add is
        // not part of the saved state.
        fragmentTransaction.commitAllowingStateLoss()
    }
}

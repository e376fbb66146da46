/*
 * A header view that only inflates its header layout into itself when it is built; it holds no
 * data.
 */
package com.synenex.shizi.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.norvilin.m3456.R

class MainHeaderView(context: Context) : RelativeLayout(context) {

    init {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_main_header, this)
    }
}

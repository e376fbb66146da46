/*
 * Modal progress dialog that neither the back key nor outside taps can close, so the caller must
 * dismiss it. setProgress moves its seek bar.
 */
package com.synenex.shizi.ui.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.SeekBar

import com.norvilin.m3456.R

import kotterknife.bindView

class LoadingDialog(context: Context) : Dialog(context) {
    val seekbar: SeekBar by bindView(R.id.seekbar)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.view_dialog_loading)
        setTitle("loading")
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun setProgress(progress: Int): Unit {
        // SeekBar clamps values outside its range.
        seekbar.setProgress(progress)
    }
}

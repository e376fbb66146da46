/*
 * A gallery cell that inflates its layout into itself. It shows a caption in a text view and
 * passes image paths to ImageDisplayer, which loads them into the Fresco drawee.
 */
package com.synenex.shizi.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.R

import com.facebook.drawee.view.SimpleDraweeView
import com.synenex.shizi.utils.ImageDisplayer

import kotterknife.bindView

class GalleryItemView(context: Context) : RelativeLayout(context) {

    val textView: TextView by bindView(R.id.text)

    val image: SimpleDraweeView by bindView(com.norvilin.m3456.R.id.image)

    init {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(com.norvilin.m3456.R.layout.view_gallery_item, this)
    }

    fun renderImage(imagePath: String?) {
        ImageDisplayer.displayImage(imagePath, image)
    }

    /**
     * Passes the path to ImageDisplayer with the same drawee, exactly as renderImage does.
     */
    fun renderGif(imagePath: String?) {
        ImageDisplayer.displayImage(imagePath, image)
    }

    fun renderText(text: String?) {
        textView.text = text
    }
}

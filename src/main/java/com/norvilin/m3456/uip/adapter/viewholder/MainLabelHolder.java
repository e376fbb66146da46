/*
 * Shows a single text label for a section row. Both constructors look up the label view, and
 * bindData writes the object's name into it.
 */
package com.norvilin.m3456.uip.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.data.MainLabelObj;

public class MainLabelHolder extends RecyclerView.ViewHolder {



    private TextView label;

    public MainLabelHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_main_label, parent, false));
        label = itemView.findViewById(R.id.label);
    }

    public MainLabelHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.label);
    }


    /**
     * Only the text changes, so a holder reused for another label just has its text replaced.
     */
    public void bindData(MainLabelObj obj) {
        label.setText(obj.name);
    }
}

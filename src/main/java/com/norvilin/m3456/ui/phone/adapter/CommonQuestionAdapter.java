/*
 * Lists questions with their answers. The titles become mDataList, so the item count and view type
 * come from the base adapter. Each row's answer is read at the same position from a parallel
 * array.
 */
package com.norvilin.m3456.ui.phone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.BaseRecyclerAdapter;

import java.util.Arrays;

/**
 * Lists the common questions with their answers, read from the string arrays
 * common_question_titles and common_question_answers (same index).
 */
public class CommonQuestionAdapter extends BaseRecyclerAdapter<String> {

    private final String[] mAnswers;

    public CommonQuestionAdapter(Activity activity) {
        super(activity);
        // Arrays.asList gives a fixed-size list backed by the array, so adding to it or removing
        // from it is unsupported.
        mDataList = Arrays.asList(activity.getResources().getStringArray(R.array.common_question_titles));
        // Must hold at least as many entries as the titles, or binding the last rows throws
        // ArrayIndexOutOfBoundsException.
        mAnswers = activity.getResources().getStringArray(R.array.common_question_answers);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; each bind
        // looks up its views again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_common_question, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.question)).setText(mDataList.get(position));
        ((TextView) holder.itemView.findViewById(R.id.answer)).setText(mAnswers[position]);
    }
}

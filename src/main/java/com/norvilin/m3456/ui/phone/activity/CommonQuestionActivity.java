/*
 * Shows a screen whose vertical list is filled by CommonQuestionAdapter, with a fixed title and a
 * top-bar back button. The layout is set first, then the list view is looked up and given its
 * adapter, and finally the layout manager and top bar are configured.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.R;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.ui.phone.adapter.CommonQuestionAdapter;
import com.norvilin.m3456.ui.phone.adapter.WrapContentLinearLayoutManager;

public class CommonQuestionActivity extends UIBaseActivity {
    private RecyclerView mRecyViewContent;

    private CommonQuestionAdapter mAdapter;

    /**
     * Needs only a Context; nothing is passed in the intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CommonQuestionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_question);
        // initView must run before initData, because initData uses the RecyclerView that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        mRecyViewContent = findViewById(R.id.rv_commmon_question_content);
        mAdapter = new CommonQuestionAdapter(mActivity);
        mRecyViewContent.setAdapter(mAdapter);
    }

    private void initData() {
        // Tells the RecyclerView that adapter content changes will not change its own size, so it
        // can skip re-measuring itself.
        mRecyViewContent.setHasFixedSize(true);
        mRecyViewContent.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        setActivityTitle(R.string.common_question);
        setTopbarLeftAction(R.drawable.return_backgroud, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

}

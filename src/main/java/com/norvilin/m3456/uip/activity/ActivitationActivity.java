/*
 * Redeems a code for the logged-in user. The code comes from the input box or from a "key" intent
 * extra, which is submitted at once when the screen opens. On success the returned Product's
 * router decides the next screen: it either opens a course through FlutterUtils or goes to
 * Utility.parseTargetUrl. On failure the server's message is shown and the screen stays open.
 */
package com.norvilin.m3456.uip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.UserAPI;
import com.norvilin.m3456.data.Product;
import com.norvilin.m3456.data.User;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.util.FlutterUtils;
import com.norvilin.m3456.util.ToastUtils;
import com.norvilin.m3456.util.Utility;

public class ActivitationActivity extends UIBaseActivity {

    @BindView(R.id.step2)
    View step2;
    @BindView(R.id.step2_text)
    View step2_text;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.submit)
    View submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_activitation);
        ButterKnife.bind(this);

        String key = getIntent().getStringExtra("key");
        // A non-empty extra fills the box and redeems without a tap, but it still passes through
        // the login and empty checks in submit.
        if (!TextUtils.isEmpty(key)) {
            input.setText(key);
            submit();
        }
    }


    @OnClick(R.id.submit)
    public void submit() {

        // Without a user, nothing is sent, since the request needs the user id.
        if (User.getCurrent() == null) {
            ToastUtils.showShort("请先登录");
            return;
        }

        // The code is trimmed, so a code of only spaces counts as empty.
        String key = input.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入兑换码");
            return;
        }

        RetrofitAdapter.getInstance().create(UserAPI.class)
                .activeProduct(User.getCurrent().getId(), key)
                .enqueue(new BaseApiListener<Product>() {
                    @Override
                    protected void onApiSuccess(Product product) {
                        ToastUtils.showShort("兑换成功");
                        // finish is called before the next screen is started; both navigation
                        // calls still use this activity as their context.
                        finish();
                        String router = product.getRouter();
                        // The id is the text after the router's last '/': a router ending in "/17"
                        // gives "17"; a null or empty router gives "-1".
                        String id = TextUtils.isEmpty(router) ? "-1" : router.substring(router.lastIndexOf('/') + 1);
                        // Routers with the course prefix open the course by the id taken above,
                        // with the flag true. Any other non-null router, an empty one included,
                        // goes to parseTargetUrl.
                        if(!TextUtils.isEmpty(router) && router.startsWith("doremi://shubao_course/")){
                            FlutterUtils.openCourse(ActivitationActivity.this, id,true);
                        }else if (product.getRouter() != null){
                            Utility.parseTargetUrl(ActivitationActivity.this, product.getRouter());
                        }


                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage errorMessage) {
                        ToastUtils.showShort("兑换失败：" + errorMessage.getMessage());
                    }
                });
    }

}

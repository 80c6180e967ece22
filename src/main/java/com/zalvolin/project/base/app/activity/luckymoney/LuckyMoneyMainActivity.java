/*
 * Screen for a lucky-money offer with two image buttons. Close simply finishes the activity.
 * Register sends a visitor to the login screen when no user is held, and otherwise only shows a
 * toast saying registration grants the red packet automatically.
 */
package com.zalvolin.project.base.app.activity.luckymoney;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.common.MySelfInfo;

public class LuckyMoneyMainActivity extends BaseVPBActivity {

    private ImageView closeIv;
    private ImageView registerIv;

    @Override
    protected void initComponents() {
        closeIv = (ImageView) findViewById(R.id.closeIv);
        registerIv = (ImageView) findViewById(R.id.registerIv);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user from the MySelfInfo singleton counts as not logged in. finish()
                // after startActivity removes this screen, so backing out of login does not return
                // here.
                if (MySelfInfo.getInstance().getUser() == null) {
                    Intent intent = new Intent(LuckyMoneyMainActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showShort("新用户注册自动发放红包！");
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_lucky_money_main;
    }
}

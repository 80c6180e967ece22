/*
 * Lets the user bind a mobile number using an SMS code. The get-code button checks the number and
 * asks AppBo for a code. The confirm button checks the number and code and sends them with the
 * oauth id and login type held in MyApplication. CodeCallBack starts the shared TimeCount on
 * success, which locks and relabels the get-code button for 60 seconds. DataCallBack parses the
 * returned user into MySelfInfo, caches it and closes the screen. The timer is built in initData
 * and cancelled in onDestroy, so it must exist before any code request completes.
 */
package com.zalvolin.project.base.app.activity.lg;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.CommonUtils;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.MyApplication;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.entity.UserEntity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 绑定账号<br>
 */
public class BindingAccountActivity extends BaseVPBActivity {


    private TextView backBtn;
    private EditText phoneEt, signEt;
    private Button getSignBtn, sureBtn;
    /**
     * phone is overwritten on every get-code click; the confirm handler reads the field itself and
     * never uses it.
     */
    private String phone, regCode = "-0";
    /**
     * Shared countdown used by CodeCallBack and onDestroy; it stays null until initData builds it.
     */
    private TimeCount time;

    @Override
    protected void initComponents() {
        phoneEt = (EditText) findViewById(R.id.phone_number);
        signEt = (EditText) findViewById(R.id.sign_number);
        getSignBtn = (Button) findViewById(R.id.get_sign);
        sureBtn = (Button) findViewById(R.id.verification);
        backBtn = (TextView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Leaving through this view reports RESULT_OK, the same result as a successful
				// bind, so the caller cannot tell the two apart by result code.
				setResult(RESULT_OK);
				finish();
			}
		});
        getSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneEt.getText().toString().trim();
                // An empty field is rejected before the format check, so blank input gets the
                // missing-number toast and sends no request.
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (!CommonUtils.isMobileNoValid(phone)) {
                    ToastUtil.showShort("手机号码格式错误");
                    return;
                }
                showProgressDialog("验证码获取中...");
                // The dialog shown above is dismissed by CodeCallBack on both the network-error
                // and response paths.
                AppBo.newInstance(mContext).getCode(new CodeCallBack(), phone, "3");
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read again at click time, so the number sent may differ from the
                // one the code was requested for.
                String newPhone = phoneEt.getText().toString().trim();
                String sign = signEt.getText().toString().trim();
                if (StringUtil.isEmpty(newPhone)) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (!CommonUtils.isMobileNoValid(newPhone)) {
                    ToastUtil.showShort("手机号码格式错误");
                    return;
                }
                if (StringUtil.isEmpty(sign)) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                showProgressDialog("绑定中...");
                // oauthId and loginType are static MyApplication fields, read as they stand when
                // the button is pressed.
                AppBo.newInstance(mContext).otherUserFirstLogin(new DataCallBack(), MyApplication.oauthId, MyApplication.loginType, newPhone, sign);
            }
        });
    }

    public void onBackPressed() {
    	// Mirrors backBtn: RESULT_OK is set before the default back handling finishes the
    	// activity.
    	setResult(RESULT_OK);
    	super.onBackPressed();
    }
    @Override
    protected void initData() {
    	TopUtil.updateTitle(mActivity, R.id.top_title, "绑定账号");
        // 60000 ms in total with a tick every 1000 ms, so the button shows a falling seconds count
        // for one minute.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, so they cannot touch the button
        // after the activity is gone.
        time.cancel();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_binding_account;
    }

    private class CodeCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {
        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
            ToastUtil.showShort("网络异常");
        }

        @Override
        public void call(BaseResp response) {
            dismissProgressDialog();
            // Only status "0" counts as sent. Any other status shows the server's desc and leaves
            // the timer off, so the button stays usable for a retry.
            if (response.getStatus().equals("0")) {
                ToastUtil.showShort("验证码已发送到您的手机");
                time.start();
            } else {
                ToastUtil.showShort(response.getDesc());
            }
        }
    }

    private class DataCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {
        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
            ToastUtil.showShort("网络异常");
        }

        @Override
        public void call(BaseResp response) {
            dismissProgressDialog();
            // This uses isSuccess(), while CodeCallBack compares the status string directly.
            if (response.isSuccess()) {
                ToastUtil.showShort("绑定成功");
                UserEntity user = JsonUtil.toObject(response.getData(), UserEntity.class);
                // The user is set before writeToCache so that the cached copy is the newly bound
                // user.
                MySelfInfo.getInstance().setUser(user);
                MySelfInfo.getInstance().writeToCache(mContext);
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure the screen stays open with both fields kept, so the user can retry
                // with the same code.
                ToastUtil.showShort("绑定失败,请重试");
            }
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getSignBtn.setText("获取");
            getSignBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is turned off on each tick rather than in start, so the lock begins
            // with the first tick.
            getSignBtn.setClickable(false);
            // Integer division truncates: 59400 ms left shows "59", and 1999 ms shows "1".
            getSignBtn.setText(millisUntilFinished / 1000 + "");
        }
    }

}

/*
 * Resets a password, or binds in a second mode, using a phone number, an SMS code and a new
 * password typed twice. The act_type extra, read into type, picks only the title, progress text
 * and success toast; both modes send the same updateUserPassword request. The get-code button
 * checks the number and requests a code. On status "0", CodeCallBack starts the shared 60-second
 * TimeCount, which locks the button and shows the seconds left. DataCallBack closes the screen on
 * status "0" and otherwise shows the server's description.
 */
package com.zalvolin.project.base.app.activity.lg;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.CommonUtils;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 绑定第一步，获取验证码
 */
public class ForgetPwdFirstStepActivity extends BaseVPBActivity {


    private int type;//0忘记密码，1绑定
    private EditText phoneEt, signEt, pwdEt, pwdConfirEt;
    private Button getSignBtn, nextBtn;
    private String phone, regCode = "-0";
    private TimeCount time;

    @Override
    protected void initComponents() {
        // getIntExtra returns 0 when the extra is absent, so an intent without act_type opens the
        // forget-password mode; any non-zero value takes the binding branches.
        type = getIntent().getIntExtra("act_type", 0);
        phoneEt = (EditText) findViewById(R.id.phone_number);
        signEt = (EditText) findViewById(R.id.sign_number);
        getSignBtn = (Button) findViewById(R.id.get_sign);
        nextBtn = (Button) findViewById(R.id.verification);
        pwdEt = (EditText) findViewById(R.id.update_new_pwd1);
        pwdConfirEt = (EditText) findViewById(R.id.update_new_pwd2);
        // Runs when the first password field loses focus and only warns: an empty field is skipped
        // and nothing is blocked. The next button repeats these checks and does stop on failure.
        pwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String pwdStr = pwdEt.getText().toString().trim();
                    if (!StringUtil.isEmpty(pwdStr)) {
                        // Length is tested before isPwdValid, so a 5-character password gets the
                        // too-simple toast even if its format is also wrong.
                        if (pwdStr.length() < 6) {
                            ToastUtil.showShort("密码过于简单");
                        } else {
                            if (!StringUtil.isPwdValid(pwdStr)) {
                                ToastUtil.showShort("密码格式错误");
                            }
                        }
                    }
                }
            }
        });
        getSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneEt.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (!CommonUtils.isMobileNoValid(phone)) {
                    ToastUtil.showShort("手机号码格式错误");
                    return;
                }
                showProgressDialog("验证码获取中...");
                // The dialog shown above is closed by CodeCallBack on both the error and the
                // response paths.
                AppBo.newInstance(mContext).getCode(new CodeCallBack(), phone, "2");
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is read at click time. Checks stop at the first failure, in this
                // order: phone, code, password rules, confirmation present, match.
                String lastPhone = phoneEt.getText().toString().trim();
                String signStr = signEt.getText().toString().trim();
                String pwdStr = pwdEt.getText().toString().trim();
                String pwdConfirStr = pwdConfirEt.getText().toString().trim();
                if (StringUtil.isEmpty(lastPhone)) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (!CommonUtils.isMobileNoValid(lastPhone)) {
                    ToastUtil.showShort("手机号码格式错误");
                    return;
                }
                if (StringUtil.isEmpty(signStr)) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                if (StringUtil.isEmpty(pwdStr)) {
                    ToastUtil.showShort("请设置密码");
                    return;
                } else {
                    if (pwdStr.length() < 6) {
                        ToastUtil.showShort("密码过于简单");
                        return;
                    } else {
                        if (!StringUtil.isPwdValid(pwdStr)) {
                            ToastUtil.showShort("密码格式错误");
                            return;
                        }
                    }
                }
                if (StringUtil.isEmpty(pwdConfirStr)) {
                    ToastUtil.showShort("请再次输入密码");
                    return;

                }
                // Both values were trimmed, so "abc123 " and "abc123" count as equal.
                if (!pwdStr.equals(pwdConfirStr)) {
                    ToastUtil.showShort("两次密码不一致");
                    return;
                }
                if (type == 0) {
                    showProgressDialog("密码修改中...");
                } else {
                    showProgressDialog("绑定中...");
                }
                // Both modes send the same request with phone, password and code; type changed
                // only the dialog text above.
                AppBo.newInstance(mContext).updateUserPassword(new DataCallBack(), lastPhone, pwdStr, signStr);
            }
        });
    }

    @Override
    protected void initData() {
        // Reads type as set in initComponents; 0 gives the forget-password title and every other
        // value the binding title.
        if (type == 0) {
            TopUtil.updateTitle(mActivity, R.id.top_title, "忘记密码");
        } else {
            TopUtil.updateTitle(mActivity, R.id.top_title, "绑定微信");
        }
        // 60000 ms in total with 1000 ms ticks; built here and needed by CodeCallBack and
        // onDestroy.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they cannot relabel the button after destroy.
        time.cancel();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_forget_pwd_first_step;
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
            // Only status "0" starts the countdown; otherwise the server's desc is shown and the
            // button stays usable for another request.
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
            // On success the activity finishes without setting a result, unlike
            // BindingAccountActivity.
            if (response.getStatus().equals("0")) {
                if (type == 0) {
                    ToastUtil.showShort("密码修改成功");
                } else {
                    ToastUtil.showShort("绑定成功");
                }
                finish();
            } else {
                // On failure every field keeps its value, so the user can correct the code and
                // press next again.
                ToastUtil.showShort(response.getDesc());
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
            // The button becomes unclickable from the first tick onward, and onFinish makes it
            // clickable again.
            getSignBtn.setClickable(false);
            // Integer division truncates: 30700 ms left shows "30".
            getSignBtn.setText(millisUntilFinished / 1000 + "");
        }
    }
}

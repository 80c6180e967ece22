/*
 * Takes a recharge amount, either a preset picked from a row or one typed in, checks it and starts
 * payment through PayUtils. The screen also shows the cached user's balance.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.utils.PayUtils;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Balance recharge: an amount chosen or typed is paid through the payment provider; once paid,
 * the server credits the balance.
 */
public class ChongZhiMainActivity extends BaseVPBActivity {
	private EditText moneyEt;

	@Override
	protected void initComponents() {
		moneyEt = (EditText) findViewById(R.id.moneyEt);
		ViewGroup moneyLl = (ViewGroup) findViewById(R.id.ll_money);
		// A tap casts the child of ll_money to TextView and copies its text, the preset amount,
		// into the amount field. The user can then edit it or pay.
		for (int i = 0; i < moneyLl.getChildCount(); i++) {
			moneyLl.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					moneyEt.setText(((TextView) v).getText());
				}
			});
		}
		findViewById(R.id.payBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String money = moneyEt.getText().toString();
				// Text that fails the digit check is refused before any payment starts. So is text
				// that parses to 0, such as "0" or "00".
				if (!StringUtil.isDigitsOnly(money) || Integer.parseInt(money) == 0) {
					ToastUtil.showShort("请输入充值金额");
					return;
				}
				// The amount goes to PayUtils as the typed string, along with "1" and the recharge
				// label, both unchanged.
				new PayUtils(ChongZhiMainActivity.this, "1", "夺宝币充值").pay(money);
			}
		});
	}

	@Override
	protected void initData() {
		// The balance comes from the cached user, so this screen needs a logged-in user.
		TopUtil.updateTitle(mActivity, R.id.top_title, "充值");
		((TextView) findViewById(R.id.balanceTv)).setText("余额：" + MySelfInfo.getInstance().getUser().user_money + "元");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_chong_zhi_main;
	}
}

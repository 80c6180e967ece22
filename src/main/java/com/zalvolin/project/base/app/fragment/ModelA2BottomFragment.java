/*
 * The selected tab is shown only by text colour: markSelected turns the button with the given id
 * on and every other button off. Taps and the RefreshMoreFightMgr notice both go through
 * changeTab, which also passes the id to the host. onMenuRecordBtn only recolours the first button
 * and does not notify the host. The observer is registered in initData and removed in onDestroy.
 */
package com.zalvolin.project.base.app.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshMoreFightMgr;
import com.zalvolin.project.base.interfaces.TabChangeListener;

/**
 * Bottom bar of the main screen: five tab buttons that report the tapped button's id to the host
 * activity's TabChangeListener. 我的 asks a guest to log in first.
 */
public class ModelA2BottomFragment extends BaseVPBFragment implements View.OnClickListener {

	/**
	 * tabBtns is filled in this order; every id listed must exist in the layout, or
	 * setOnClickListener fails on a null view.
	 */
	private static final int[] TAB_IDS = new int[] { R.id.tab_bottom_one_btn, R.id.tab_bottom_two_btn,
			R.id.tab_bottom_three_btn, R.id.tab_bottom_four_btn, R.id.tab_bottom_five_btn };

	private TextView[] tabBtns = new TextView[TAB_IDS.length];

	/** The home tab's "更多" link asks for the "最新揭晓" tab. */
	private DataSetObserver moreFightObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			changeTab(R.id.tab_bottom_two_btn);
		}
	};

	@Override
	public void initComponents(View rootView) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabBtns[i] = (TextView) rootView.findViewById(TAB_IDS[i]);
			tabBtns[i].setOnClickListener(this);
		}
	}

	@Override
	public void initData() {
		RefreshMoreFightMgr.newInstance().registerDataSetObserver(moreFightObserver);
	}

	@Override
	public void onDestroy() {
		RefreshMoreFightMgr.newInstance().unregisterObserver(moreFightObserver);
		super.onDestroy();
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_model_a_2_bottom;
	}

	@Override
	public void onClick(View v) {
		// Only the fifth button is guarded; for a guest, the tab and colours stay as they were and
		// the login screen opens instead.
		if (v.getId() == R.id.tab_bottom_five_btn && MySelfInfo.getInstance().getUser() == null) {
			ToastUtil.showShort("请先登录");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		changeTab(v.getId());
	}

	/** 选中首页按钮 */
	public void onMenuRecordBtn() {
		markSelected(R.id.tab_bottom_one_btn);
	}

	private void changeTab(int tabId) {
		// The cast requires the host activity to implement TabChangeListener; any other host gets
		// a ClassCastException.
		markSelected(tabId);
		((TabChangeListener) getActivity()).onTabChange(tabId);
	}

	private void markSelected(int tabId) {
		for (TextView btn : tabBtns) {
			btn.setTextColor(mContext.getResources().getColor(
					btn.getId() == tabId ? R.color.tab_text_on : R.color.tab_text_off));
		}
	}
}

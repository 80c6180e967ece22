package com.zalvolin.project.base.app.activity.common;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Past rounds of a goods item (extra "good_id").
 */
public class HistoryAnswerActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "往期揭晓");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_history_answer;
	}
}

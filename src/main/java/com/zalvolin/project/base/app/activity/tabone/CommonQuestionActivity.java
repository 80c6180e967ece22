package com.zalvolin.project.base.app.activity.tabone;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Frequently asked questions.
 */
public class CommonQuestionActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "常见问题");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_common_question;
	}
}

package com.zalvolin.project.base.app.activity.lg;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Picks a picture for the avatar; started for result by the profile screen.
 */
public class AlbumSelectActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "选择图片");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_album_select;
	}
}

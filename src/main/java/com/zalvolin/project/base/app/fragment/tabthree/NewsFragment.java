package com.zalvolin.project.base.app.fragment.tabthree;

import android.view.View;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBFragment;

/**
 * One page of articles in TabThreeAFragment's pager; the page is given as the "type" argument.
 */
public class NewsFragment extends BaseVPBFragment {

	@Override
	public void initComponents(View rootView) {
	}

	@Override
	public void initData() {
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_news;
	}
}

package com.zalvolin.project.base.app.activity.tabone;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Goods search.
 */
public class ProductsSearchActivity extends BaseVPBActivity {

	@Override
	protected void initComponents() {
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "搜索");
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_products_search;
	}
}

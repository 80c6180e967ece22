/*
 * Hosts a TabThreeAFragment declared in the act_tab_three layout. initComponents looks it up by
 * the frag id and keeps the reference, and initData does nothing.
 */
package com.zalvolin.project.base.app.activity.tabthree;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBFragmentActivity;
import com.zalvolin.project.base.app.fragment.tabthree.TabThreeAFragment;

public class TabThreeActivity extends BaseVPBFragmentActivity
{
	private TabThreeAFragment frag;

	@Override
	protected void initComponents()
	{
		frag = (TabThreeAFragment) getSupportFragmentManager().findFragmentById(R.id.frag);
	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected int getMainContentViewId()
	{
		return R.layout.act_tab_three;
	}

}

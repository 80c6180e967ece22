package com.zalvolin.project.base.app.fragment.tabtwo;

import android.view.View;
import android.widget.TextView;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBFragment;

/**
 * "最新揭晓" tab of the main screen (frag_two in act_model_a_2_main).
 */
public class TabTwoAFragment extends BaseVPBFragment {

	private TextView titleTv;

	@Override
	public void initComponents(View rootView) {
		// A main tab has nowhere to go back to.
		rootView.findViewById(R.id.btn_top_return).setVisibility(View.INVISIBLE);
		titleTv = (TextView) rootView.findViewById(R.id.top_title);
	}

	@Override
	public void initData() {
		titleTv.setText("最新揭晓");
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_two_a;
	}
}

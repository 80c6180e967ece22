package com.zalvolin.project.base.app.fragment.tabfour;

import android.view.View;
import android.widget.TextView;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.interfaces.TabChangeListener;

/**
 * Shopping cart: the "购物车" tab of the main screen (frag_four) and the body of ShopCarActivity
 * (frag_car).
 */
public class TabFourAFragment extends BaseVPBFragment {

	private TextView titleTv;

	@Override
	public void initComponents(View rootView) {
		View returnBtn = rootView.findViewById(R.id.btn_top_return);
		if (getActivity() instanceof TabChangeListener) {
			// As a main tab there is nowhere to go back to.
			returnBtn.setVisibility(View.INVISIBLE);
		} else {
			// ShopCarActivity does not wire the return button itself.
			returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		}
		titleTv = (TextView) rootView.findViewById(R.id.top_title);
	}

	@Override
	public void initData() {
		titleTv.setText("购物车");
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_four_a;
	}
}

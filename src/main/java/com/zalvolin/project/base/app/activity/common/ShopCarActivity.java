/*
 * Hosts the cart fragment in a screen of its own. The screen closes with RESULT_OK when the shared
 * close manager signals, or when any activity started from here returns.
 */
package com.zalvolin.project.base.app.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBFragmentActivity;
import com.zalvolin.project.base.app.fragment.tabfour.TabFourAFragment;
import com.zalvolin.project.base.datamgr.RefreshCloseCarMgr;

public class ShopCarActivity extends BaseVPBFragmentActivity {
	private DataSetObserver closeObserver;
	
	@Override
	protected void initComponents() {
		TabFourAFragment frag=(TabFourAFragment)getSupportFragmentManager().findFragmentById(R.id.frag_car);
        // Relies on the layout holding a TabFourAFragment with id frag_car, whose view is made
        // visible here.
        frag.getView().setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		// The observer is kept in a field so onDestroy can unregister the same instance from the
		// shared manager.
		RefreshCloseCarMgr.newInstance().registerDataSetObserver(closeObserver = new DataSetObserver() {

			@Override
			public void onChanged() {
				setResult(Activity.RESULT_OK);
				ShopCarActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result, whatever its request or result code, closes the cart with
		// RESULT_OK.
		setResult(Activity.RESULT_OK);
		ShopCarActivity.this.finish();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RefreshCloseCarMgr.newInstance().unregisterObserver(closeObserver);
	}
	
	@Override
	protected int getMainContentViewId() {
		return R.layout.act_shop_car;
	}

}

/*
 * Login state decides the screen. loadCar swaps the login prompt for the list and the total bar,
 * then either fetches the cart or shows an empty one. showCar refills the adapter's own list and
 * recomputes the count and the total, and settle reads that same list. Reloads come from onResume
 * and from RefreshCarMgr, which DelCallBack notifies after a successful delete.
 */
package com.zalvolin.project.base.app.fragment.tabfour;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.adapter.AbstractRefreshAdapter;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.common.EditNumActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabfour.PayMainActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.entity.ShopCarEntity;
import com.zalvolin.project.base.interfaces.TabChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shopping cart: the "购物车" tab of the main screen (frag_four) and the body of ShopCarActivity
 * (frag_car).
 */
public class TabFourAFragment extends BaseVPBFragment {

	private TextView titleTv;
	private TextView loginTv, totalTv;
	private ListView carLv;
	private View bottomView;
	/**
	 * Its item list is the only copy of the cart held here.
	 */
	private CarAdapter adapter;

	@Override
	public void initComponents(View rootView) {
		View returnBtn = rootView.findViewById(R.id.btn_top_return);
		// The host type decides the mode: the main activity implements TabChangeListener, and any
		// other host gets a working return button.
		if (getActivity() instanceof TabChangeListener) {
			// As a main tab there is nowhere to go back to.
			returnBtn.setVisibility(View.INVISIBLE);
		} else {
			// ShopCarActivity does not wire the return button itself.
			returnBtn.setVisibility(View.VISIBLE);
			returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		}
		titleTv = (TextView) rootView.findViewById(R.id.top_title);
		loginTv = (TextView) rootView.findViewById(R.id.loginTv);
		totalTv = (TextView) rootView.findViewById(R.id.totalTv);
		bottomView = rootView.findViewById(R.id.bottomView);
		carLv = (ListView) rootView.findViewById(R.id.lv_car);
		adapter = new CarAdapter();
		carLv.setAdapter(adapter);
		loginTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, LoginActivity.class));
			}
		});
		rootView.findViewById(R.id.settleTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settle();
			}
		});
	}

	@Override
	public void initData() {
		titleTv.setText("购物车");
		// Any change announced on RefreshCarMgr reloads the cart, including the one DelCallBack
		// sends after a delete.
		RefreshCarMgr.newInstance().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				loadCar();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from login (or with another user) shows that user's cart.
		loadCar();
	}

	private void loadCar() {
		// Checked on every load, so logging in or out between visits changes the screen on the
		// next onResume.
		boolean logged = MySelfInfo.getInstance().getUser() != null;
		loginTv.setVisibility(logged ? View.GONE : View.VISIBLE);
		carLv.setVisibility(logged ? View.VISIBLE : View.GONE);
		bottomView.setVisibility(logged ? View.VISIBLE : View.GONE);
		if (logged) {
			AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
		} else {
			// A guest gets an empty list, so the total line reads 0 items and 0.
			showCar(new ArrayList<ShopCarEntity>());
		}
	}

	private void showCar(List<ShopCarEntity> list) {
		// Changed in place, since the adapter draws from this very list.
		List<ShopCarEntity> cars = adapter.getItemList();
		cars.clear();
		cars.addAll(list);
		adapter.notifyDataSetChanged();
		int total = 0;
		for (ShopCarEntity e : cars) {
			// Both fields are numeric strings; a non-number throws NumberFormatException. For
			// example, rows of 3 × 2 and 1 × 5 give a total of 11 and a count of 2, because the
			// count is rows, not units.
			total += Integer.valueOf(e.buy_num) * Integer.valueOf(e.good_single_price);
		}
		totalTv.setText("共" + cars.size() + "件商品，合计：" + total + "元");
	}

	/** 结算：清单里的全部商品 */
	private void settle() {
		List<ShopCarEntity> cars = adapter.getItemList();
		// Nothing is sent for an empty cart; the toast is the only result.
		if (cars.isEmpty()) {
			ToastUtil.showShort("清单为空");
			return;
		}
		StringBuilder ids = new StringBuilder();
		StringBuilder nums = new StringBuilder();
		for (ShopCarEntity e : cars) {
			// A comma goes before every entry but the first. Ids 11 and 12 with counts 3 and 1
			// give "11,12" and "3,1", and the i-th count belongs to the i-th id.
			ids.append(ids.length() == 0 ? "" : ",").append(e.goods_fight_id);
			nums.append(nums.length() == 0 ? "" : ",").append(e.buy_num);
		}
		Intent intent = new Intent(mActivity, PayMainActivity.class);
		intent.putExtra("goods_fight_ids", ids.toString());
		intent.putExtra("goods_buy_nums", nums.toString());
		// Passed as the string "y", not a boolean.
		intent.putExtra("is_shop_cart", "y");
		startActivity(intent);
	}

	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_four_a;
	}

	private class CarAdapter extends AbstractRefreshAdapter<ShopCarEntity> {
		CarAdapter() {
			super(TabFourAFragment.this.mContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated only when there is no recycled row to fill.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_shop_car, null);
			}
			final ShopCarEntity e = getItem(position);
			// Remaining count: a need of 100 with 40 taken leaves 60. It is both shown and passed
			// as leave_num.
			final int left = Integer.valueOf(e.need_people) - Integer.valueOf(e.now_people);
			((TextView) ViewHolder.get(convertView, R.id.tv_title)).setText("[第" + e.good_period + "期]" + e.good_name
					+ "\n总需" + e.need_people + "人次，剩余" + left + "人次");
			TextView numTv = ViewHolder.get(convertView, R.id.numTv);
			numTv.setText(e.buy_num + "人次");
			// Listeners are set on every bind so a recycled row acts on its current entry, not the
			// one it last showed.
			numTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, EditNumActivity.class);
					intent.putExtra("good_id", e.id);
					intent.putExtra("leave_num", left);
					// Price and taken count go as ints, while buy_num goes as the raw string.
					intent.putExtra("single_price", Integer.valueOf(e.good_single_price));
					intent.putExtra("already_buy", Integer.valueOf(e.now_people));
					intent.putExtra("text_num", e.buy_num);
					startActivity(intent);
				}
			});
			ViewHolder.get(convertView, R.id.delTv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes by the cart row's id; the list changes only after DelCallBack hears
					// success.
					AppBo.newInstance(mContext).delShopCart(new DelCallBack(), e.id);
				}
			});
			return convertView;
		}
	}

	private class CarCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}

		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				JSONObject jsonObj = JSONObject.parseObject(resp.getData());
				// The cart is the "shopCartList" array inside the data object.
				showCar(JsonUtil.jsonToArray(jsonObj.getString("shopCartList"), ShopCarEntity[].class));
			} else {
				// On failure the server's description is shown and the list keeps what it had.
				ToastUtil.showShort(resp.getDesc());
			}
		}
	}

	private class DelCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}

		@Override
		public void call(BaseResp resp) {
			// The server's description is shown for success and failure alike.
			ToastUtil.showShort(resp.getDesc());
			if (resp.isSuccess()) {
				// Reloads this list and the cart badges.
				RefreshCarMgr.newInstance().notifyDataSetChanged();
			}
		}
	}
}

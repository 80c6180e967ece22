/*
 * Shows the details of one round of a goods item, chosen by the fight_id extra. The screen has a
 * header with an image banner, status panels and winner details, a paged list of participation
 * records, and a bottom bar for joining, adding to the cart or going to the next round. initData
 * requests the details and, for a logged-in user, the cart. InfoCallBack parses the details into
 * entity, lays out the header through initView, and then resets the records to page 1 through
 * loadMore and DataCallBack. Observers on the app-wide refresh managers repeat these requests when
 * login, user or cart data change. Sharing fetches static data first, then posts to WeChat Moments
 * and sends the result back through handler.
 */
package com.zalvolin.project.base.app.activity.common;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.JoinerAdapter;
import com.zalvolin.project.base.adapter.ShopDetailBannerAdapter;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.tabfive.DuoBaoNumActivity;
import com.zalvolin.project.base.app.activity.tabfive.ShareMainActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.datamgr.RefreshMainInfoMgr;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;
import com.zalvolin.project.base.datamgr.RefreshUserUIMsgMgr;
import com.zalvolin.project.base.entity.AdvertEntity;
import com.zalvolin.project.base.entity.DetailEntity;
import com.zalvolin.project.base.entity.JoinerEntity;
import com.zalvolin.project.base.entity.ShopCarEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.project.base.widget.CircularImage;
import com.zalvolin.project.base.widget.CountdownView;
import com.zalvolin.project.base.widget.WheelViewPager;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the Handler.Callback for share results, so handleMessage below receives the
 * messages sent to handler.
 */
public class ShopDetailActivity extends BaseVPBActivity implements View.OnClickListener,
		Handler.Callback {
	private PullToRefreshListView mLsvMsgCenter;
	/**
	 * Backing list of participation records, handed to the adapter in initComponents. Adding to or
	 * clearing it and then calling refreshNewsList updates the list view.
	 */
	List<JoinerEntity> data = new ArrayList<JoinerEntity>();
	private JoinerAdapter adapter;
	/**
	 * The records page of this instance. Mode 1 of loadMore resets it to 1 and mode 2 advances it.
	 */
	private int currentPage = 1;
	/**
	 * Round id from the launching intent. The detail, record and share requests all use it, and
	 * the next-round button starts a new instance of this activity with another value.
	 */
	private String fightId;
	private LinearLayout mBannerIndicatorGroupLayout;
	private WheelViewPager mBannerViewPager;
	private TextView mBannerTitle;
	private ShopDetailBannerAdapter mViewPagerAdapter;
	private ImageView bannerIndicator = null;
	private ImageView[] bannerIndicatorViews;
	/**
	 * Banner items built from the comma-separated good_imgs field on each detail load. The share
	 * also takes its image from the first item.
	 */
	private List<AdvertEntity> advs = new ArrayList<AdvertEntity>();
	/**
	 * Milliseconds between automatic banner steps, as passed to postDelayed.
	 */
	private int mDelayTime = 3000;
	private Runnable mRunnable;
	/**
	 * Banner index that the next auto-scroll step moves to. mRun increments it and onPageSelected
	 * sets it to the page shown.
	 */
	private int selectIndex = 0;

	private View bottomShop, bottomJoin, bottomFinish;
	private TextView nextGoodsTv;
	private ImageView goNextIv;
	private View shopCarView;
	private TextView shopCarNumTv;
	private View emptyView;

	private View llRuning, llFinish, llTimer;
	private ImageView statuIv;
	/**
	 * Latest parsed detail response. It is replaced only on a successful response, so a failed
	 * reload keeps the earlier content.
	 */
	private DetailEntity entity;
	private ImageView JSXQing, JSXQFinish;
	private TextView titleTv;
	private ProgressBar firstBar;
	private TextView needNumTv, lastNumTv;
	private ImageView headerIv;
	private TextView winnerTv, addressTv;
	private TextView winnerIdTv;
	private TextView bccyTv;
	private View ll_joiner;
	private ImageView noJoinIv;
	private TextView jxsjTv, daoJiShiTvT;
	private TextView tv_bccy1;
	private CountdownView daoJiShiTv;
	private TextView timeBeginTv;
	private TextView tv_xyhm;
	/**
	 * Stays false until the first detail response arrives, so clicks are ignored before then. It
	 * is set to true on failed responses as well, so retry works; clicks that read entity also
	 * wait for a parsed entity.
	 */
	private boolean enableClick = false;
	private TextView toastTv;
	private View errorView;
	private TextView reloadTv;
	private CircularImage userHeader;
	private ImageView topRight;
	/**
	 * Kept in fields so that onDestroy can unregister the same instances that initData registered.
	 */
	private DataSetObserver userUIObserver, userMsgObserver, carObserver;

	/**
	 * Binds views and listeners only; no data is requested here. The record list starts with its
	 * footer hidden and footer auto-refresh off, and DataCallBack turns both on only after a full
	 * page arrives.
	 */
	@Override
	protected void initComponents() {
		fightId = getIntent().getStringExtra("fight_id");
		mLsvMsgCenter = (PullToRefreshListView) findViewById(R.id.lsv_common);
		mLsvMsgCenter.hideFooterRefresh(true);
		mLsvMsgCenter.enableAutoRefreshFooter(false);
		mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
		mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);
		// The adapter works on the same data list that DataCallBack fills and loadMore(1) clears.
		adapter = new JoinerAdapter(this, data,fightId);
		mLsvMsgCenter.setAdapter(adapter);

		bottomShop = findViewById(R.id.bottom_shop);
		bottomJoin = findViewById(R.id.bottom_join);
		bottomFinish = findViewById(R.id.bottom_finish);

		nextGoodsTv = (TextView) findViewById(R.id.tv_token);
		goNextIv = (ImageView) findViewById(R.id.goNextIv);

		shopCarNumTv = (TextView) findViewById(R.id.shopCarNumTv);
		// The cart badge starts hidden and stays hidden for guests, since only logged-in users
		// fetch the cart.
		shopCarNumTv.setVisibility(View.GONE);
		shopCarView = findViewById(R.id.shopCarView);
		shopCarView.setOnClickListener(this);

		findViewById(R.id.iv_now_join).setOnClickListener(this);
		findViewById(R.id.iv_join_list).setOnClickListener(this);
		errorView = findViewById(R.id.network_error_view);
		reloadTv = (TextView) findViewById(R.id.tv_try_again);
		reloadTv.setOnClickListener(this);
		emptyView = findViewById(R.id.emptyView);

		initHeaderView();
	}

	/**
	 * Inflates the header layout and adds it to the list as a header view, so the banner, status
	 * panels and winner block scroll with the records. header_iv is bound twice: as userHeader for
	 * clicks and as headerIv for the winner image.
	 */
	private void initHeaderView() {
		View view = View.inflate(mContext, R.layout.item_shop_detail_header,
				null);
		mBannerViewPager = (WheelViewPager) view
				.findViewById(R.id.home_bannerviewpager);
		mBannerIndicatorGroupLayout = (LinearLayout) view
				.findViewById(R.id.home_banner_indicator_group);
		mBannerTitle = (TextView) view.findViewById(R.id.banner_banner_title);
		mLsvMsgCenter.addHeaderView(view);

		llRuning = view.findViewById(R.id.ll_runing);
		llFinish = view.findViewById(R.id.ll_finish);
		llTimer = view.findViewById(R.id.ll_timer);
		statuIv = (ImageView) view.findViewById(R.id.iv_statu);
		JSXQing = (ImageView) view.findViewById(R.id.jsxq_ing);
		JSXQing.setOnClickListener(this);
		JSXQFinish = (ImageView) view.findViewById(R.id.jsxq_finish);
		JSXQFinish.setOnClickListener(this);
		view.findViewById(R.id.ll_twxq).setOnClickListener(this);
		view.findViewById(R.id.ll_wqjx).setOnClickListener(this);
		view.findViewById(R.id.ll_sdfx).setOnClickListener(this);

		userHeader = (CircularImage) view.findViewById(R.id.header_iv);
		userHeader.setOnClickListener(this);
		titleTv = (TextView) view.findViewById(R.id.titleTv);
		firstBar = (ProgressBar) view.findViewById(R.id.firstBar);
		needNumTv = (TextView) view.findViewById(R.id.tv_need_sum);
		lastNumTv = (TextView) view.findViewById(R.id.tv_leave_sum);
		headerIv = (ImageView) view.findViewById(R.id.header_iv);
		winnerTv = (TextView) view.findViewById(R.id.winnerTv);
		addressTv = (TextView) view.findViewById(R.id.addressTv);
		winnerIdTv = (TextView) view.findViewById(R.id.winnerIdTv);
		bccyTv = (TextView) view.findViewById(R.id.bccyTv);
		tv_xyhm = (TextView) view.findViewById(R.id.tv_xyhm);

		ll_joiner = view.findViewById(R.id.ll_joiner);
		noJoinIv = (ImageView) view.findViewById(R.id.noJoinIv);
		jxsjTv = (TextView) view.findViewById(R.id.jxsjTv);

		daoJiShiTvT = (TextView) view.findViewById(R.id.tv_jxdjs_lo);
		daoJiShiTv = (CountdownView) view.findViewById(R.id.tv_jxdjs);
		tv_bccy1 = (TextView) view.findViewById(R.id.tv_bccy1);
		view.findViewById(R.id.tv_ckxq).setOnClickListener(this);
		timeBeginTv = (TextView) view.findViewById(R.id.timeBeginTv);

		toastTv = (TextView) view.findViewById(R.id.tv_toast);
	}

	/**
	 * Lays out the header from entity according to the status string. The first branch shows
	 * progress and the remaining count, the second shows winner details, and the third shows the
	 * countdown panel. A status that matches none of the three leaves panel visibility as it was.
	 * Whatever the status, the method then rebuilds the banner and sets the title,
	 * own-participation and first-record lines. It needs entity and goodsFightMap to be non-null.
	 */
	private void initView() {
		if (entity.goodsFightMap.status.equals("进行中")) {
			llFinish.setVisibility(View.GONE);
			llTimer.setVisibility(View.GONE);
			statuIv.setImageResource(R.drawable.cont_ing);
			bottomShop.setVisibility(View.VISIBLE);
			bottomJoin.setVisibility(View.GONE);
			statuIv.setImageResource(R.drawable.cont_ing);
			// progress is parsed as an integer, so a non-numeric value throws here.
			firstBar.setProgress(Integer.valueOf(entity.goodsFightMap.progress));
			needNumTv.setText("总需" + entity.goodsFightMap.need_people + "人次");
			// Example: need_people 100 and now_people 37 give 剩余63人次.
			lastNumTv.setText("剩余"
					+ ((Integer.valueOf(entity.goodsFightMap.need_people) - Integer
							.valueOf(entity.goodsFightMap.now_people)) + "人次"));
			toastTv.setText("1人次=" + entity.goodsFightMap.good_single_price
					+ "夺宝币");

		} else if (entity.goodsFightMap.status.equals("已揭晓")) {
			llRuning.setVisibility(View.GONE);
			llTimer.setVisibility(View.GONE);
			llFinish.setVisibility(View.VISIBLE);
			statuIv.setImageResource(R.drawable.cont_yixiexiao);
			bottomShop.setVisibility(View.GONE);

			// is_next equal to y picks the join bar and shows the next round's period. Any other
			// value shows the finished bar instead.
			if (entity.goodsFightMap.is_next.equals("y")) {
				bottomJoin.setVisibility(View.VISIBLE);
				bottomFinish.setVisibility(View.GONE);
				if (entity.goodsFightMap.next_fight != null) {
					nextGoodsTv.setText("第"
							+ entity.goodsFightMap.next_fight.good_period
							+ "期正在火热进行......");
				} else {
					nextGoodsTv.setText("第n期正在火热进行......");
				}

			} else {
				bottomFinish.setVisibility(View.VISIBLE);
				bottomJoin.setVisibility(View.GONE);

			}

			statuIv.setImageResource(R.drawable.cont_yixiexiao);
			// The winner avatar falls back to the default head when there is no winner or no
			// header URL. The loader also uses that image when a load fails.
			if (entity.goodsFightMap.win_user == null
					|| StringUtil
							.isEmpty(entity.goodsFightMap.win_user.user_header)) {
				headerIv.setImageResource(R.drawable.default_head);
			} else {
				ImageLoader loader = ImageLoader.getInstance();
				loader.setDefaultFailImage(R.drawable.default_head);
				loader.loadUrl(headerIv,
						entity.goodsFightMap.win_user.user_header);
			}

			// The winner text is set only when win_user exists; otherwise the views keep their
			// previous text.
			if (entity.goodsFightMap.win_user != null) {
				winnerTv.setText(entity.goodsFightMap.win_user.nick_name);
				addressTv.setText("("
						+ entity.goodsFightMap.win_user.user_ip_address + ")");
				winnerIdTv.setText(entity.goodsFightMap.win_user.id
						+ "(唯一不变标识)");
				bccyTv.setText(entity.goodsFightMap.win_user.fight_time + "人次");
			}

			jxsjTv.setText(entity.goodsFightMap.lottery_time);
			tv_xyhm.setText(entity.goodsFightMap.win_num);
			// The click reads next_fight.id when it fires, and does nothing while the current
			// entity holds no next_fight.
			goNextIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (entity.goodsFightMap.next_fight == null) {
						return;
					}
					Intent intent = new Intent(ShopDetailActivity.this,
							ShopDetailActivity.class);
					intent.putExtra("fight_id",
							entity.goodsFightMap.next_fight.id);
					startActivity(intent);
				}
			});
		} else if (entity.goodsFightMap.status.equals("倒计时")) {
			llFinish.setVisibility(View.GONE);
			llRuning.setVisibility(View.GONE);
			statuIv.setImageResource(R.drawable.cont_ing);
			bottomShop.setVisibility(View.GONE);
			bottomJoin.setVisibility(View.VISIBLE);
			statuIv.setImageResource(R.drawable.cont_count);
			llTimer.setVisibility(View.VISIBLE);
			// When version equals cheat, the calculation-detail entry is hidden in the countdown
			// state.
			if (entity.version.equals("cheat")) {
				JSXQing.setVisibility(View.GONE);
			} else {
				JSXQing.setVisibility(View.VISIBLE);
			}
			// The countdown runs only when is_show_daojishi is y. Otherwise the countdown view is
			// hidden and the label shows daojishi_message.
			if (!StringUtil.isEmpty(entity.goodsFightMap.is_show_daojishi)
					&& entity.goodsFightMap.is_show_daojishi.equals("y")) {
				daoJiShiTv.setVisibility(View.VISIBLE);
				daoJiShiTvT.setText("揭晓倒计时:");
				// daojishi_time must parse as a long. It is passed unchanged to the CountdownView.
				daoJiShiTv
						.start(Long
								.valueOf(entity.goodsFightMap.daojishi_time));
				daoJiShiTv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
					@Override
					public void onEnd(CountdownView cv) {
						daoJiShiTv.stop();
						// When the countdown ends, subscribers of the main-info manager are told
						// to reload, and this screen reloads the revealed round.
						RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
						mRefreshListener.onRefresh();
					}
				});
			} else {
				daoJiShiTv.setVisibility(View.GONE);
				daoJiShiTvT.setText(entity.goodsFightMap.daojishi_message);
			}
			if (entity.goodsFightMap.is_next.equals("y")) {
				bottomJoin.setVisibility(View.VISIBLE);
				bottomFinish.setVisibility(View.GONE);
				if (entity.goodsFightMap.next_fight != null) {
					nextGoodsTv.setText("第"
							+ entity.goodsFightMap.next_fight.good_period
							+ "期正在火热进行......");
				} else {
					nextGoodsTv.setText("第n期正在火热进行......");
				}
			} else {
				bottomFinish.setVisibility(View.VISIBLE);
				bottomJoin.setVisibility(View.GONE);
			}

			// Same next-round click as in the revealed branch, set here for the countdown state.
			goNextIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (entity.goodsFightMap.next_fight == null) {
						return;
					}
					Intent intent = new Intent(ShopDetailActivity.this,
							ShopDetailActivity.class);
					intent.putExtra("fight_id",
							entity.goodsFightMap.next_fight.id);
					startActivity(intent);
				}
			});
		}

		// Example: good_imgs "a.jpg,,b.jpg" yields two banner items, because empty pieces are
		// skipped.
		advs.clear();
		String[] strs = entity.goodsFightMap.good_imgs.split(",");
		if (strs != null) {
			for (int i = 0; i < strs.length; i++) {
				if (!StringUtil.isEmpty(strs[i])) {
					// This local entity shadows the field only inside the loop body.
					AdvertEntity entity = new AdvertEntity();
					entity.header = strs[i];
					advs.add(entity);
				}
			}
			initBanner(advs);
		}
		titleTv.setText("[第" + entity.goodsFightMap.good_period + "期]"
				+ entity.goodsFightMap.good_name);

		// The participation count shown is the number of entries in myFightList.
		if (entity.myFightList != null && entity.myFightList.size() > 0) {
			ll_joiner.setVisibility(View.VISIBLE);
			noJoinIv.setVisibility(View.GONE);
			tv_bccy1.setText("本次参与" + entity.myFightList.size() + "人次");
		} else {
			ll_joiner.setVisibility(View.GONE);
			noJoinIv.setVisibility(View.VISIBLE);
		}

		if (entity.firstFightList != null && entity.firstFightList.size() > 0) {
			timeBeginTv.setVisibility(View.VISIBLE);
			timeBeginTv.setText("(自" + entity.firstFightList.get(0).fight_time
					+ ")开始");
		} else {
			// INVISIBLE rather than GONE keeps the line's space in the layout.
			timeBeginTv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Creates handler before any share can start and shows the progress dialog that InfoCallBack
	 * dismisses. Then it sends the first requests. Guests send an empty user id and skip the cart
	 * request.
	 */
	@Override
	protected void initData() {
		handler = new Handler(this);
		TopUtil.updateTitle(mActivity, R.id.top_title, "商品详情");
		topRight = (ImageView) findViewById(R.id.top_right);
		topRight.setVisibility(View.VISIBLE);
		topRight.setImageResource(R.drawable.top_share);
		showProgressDialog();
		if (MySelfInfo.getInstance().getUser() != null) {
			AppBo.newInstance(mContext).getGoodsInfoData(new InfoCallBack(),
					fightId, MySelfInfo.getInstance().getUser().id);
			AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
		} else {
			AppBo.newInstance(mContext).getGoodsInfoData(new InfoCallBack(),
					fightId, "");
		}

		// Login or user-info changes elsewhere in the app trigger a reload of details and cart.
		// These observers are registered once per instance and unregistered in onDestroy.
		RefreshUserUIMsgMgr.newInstance().registerDataSetObserver(
				userUIObserver = new DataSetObserver() {

					@Override
					public void onChanged() {
						if (MySelfInfo.getInstance().getUser() != null) {
							AppBo.newInstance(mContext).getGoodsInfoData(
									new InfoCallBack(), fightId,
									MySelfInfo.getInstance().getUser().id);
							AppBo.newInstance(mContext).getShopCartList(
									new CarCallBack());
						} else {
							AppBo.newInstance(mContext).getGoodsInfoData(
									new InfoCallBack(), fightId,"");
						}
					}

				});

		RefreshUserMsgMgr.newInstance().registerDataSetObserver(
				userMsgObserver = new DataSetObserver() {

					@Override
					public void onChanged() {
						if (MySelfInfo.getInstance().getUser() != null) {
							AppBo.newInstance(mContext).getGoodsInfoData(
									new InfoCallBack(), fightId,
									MySelfInfo.getInstance().getUser().id);
							AppBo.newInstance(mContext).getShopCartList(
									new CarCallBack());
						} else {
							AppBo.newInstance(mContext).getGoodsInfoData(
									new InfoCallBack(), fightId,"");
						}
					}

				});
		// A cart change refreshes only the badge, not the details.
		RefreshCarMgr.newInstance().registerDataSetObserver(
				carObserver = new DataSetObserver() {

					@Override
					public void onChanged() {
						AppBo.newInstance(mContext).getShopCartList(
								new CarCallBack());
					}

				});

		topRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs entity, so it waits for a detail response that gave one.
				if (enableClick && entity != null) {
					showProgressDialog("分享中...");
					// The share domain comes from static data, so the share itself starts in
					// ShareCallBack.
					AppBo.newInstance(mContext).getStaticData(
							new ShareCallBack());
				}

			}
		});
	}

	/**
	 * Routes clicks from the header and the bottom bar. The cart, buy-now and add-to-cart entries
	 * first send guests to the login screen. header_iv opens the winner's page only when the round
	 * has a winner; otherwise the click matches no branch and does nothing.
	 */
	@Override
	public void onClick(View v) {
		// Most clicks below read entity, so all but retry also wait for a parsed entity.
		int id = v.getId();
		if (enableClick && (entity != null || id == R.id.tv_try_again)) {
			if (id == R.id.jsxq_ing) {
				Intent intent = new Intent(this, CalculDetailActivity.class);
				intent.putExtra("fight_id", entity.goodsFightMap.id);
				startActivity(intent);
			} else if (id == R.id.jsxq_finish) {
				Intent intent = new Intent(this, CalculDetailActivity.class);
				intent.putExtra("fight_id", entity.goodsFightMap.id);
				startActivity(intent);
			} else if (id == R.id.ll_twxq) {
				Intent intent = new Intent(this, TWXQDetailActivity.class);
				intent.putExtra("good_href", entity.goodsFightMap.good_href);
				startActivity(intent);
			} else if (id == R.id.ll_wqjx) {
				Intent intent = new Intent(this, HistoryAnswerActivity.class);
				intent.putExtra("good_id", entity.goodsFightMap.good_id);
				startActivity(intent);
			} else if (id == R.id.ll_sdfx) {
				Intent intent = new Intent(this, ShareMainActivity.class);
				intent.putExtra("from_type", 2);
				intent.putExtra("goods_fight_id", entity.goodsFightMap.id);
				startActivity(intent);
			} else if (id == R.id.header_iv && entity.goodsFightMap.win_user != null) {
				Intent intent = new Intent(this, PersonCenterActivity.class);
				intent.putExtra("user_id", entity.goodsFightMap.win_user.id);
				startActivity(intent);
			} else if (id == R.id.tv_ckxq) {
				Intent intent = new Intent(this, DuoBaoNumActivity.class);
				intent.putExtra("fight_id", entity.goodsFightMap.id);
				intent.putExtra("user_id", MySelfInfo.getInstance().getUser().id);
				startActivity(intent);
			} else if (id == R.id.shopCarView) {
				if (MySelfInfo.getInstance().getUser() == null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					// Request code 11 links to onActivityResult, which closes this screen when the
					// cart returns RESULT_OK.
					Intent intent = new Intent(this, ShopCarActivity.class);
					startActivityForResult(intent, 11);
				}
			} else if (id == R.id.iv_now_join) {
				if (MySelfInfo.getInstance().getUser() == null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				} else {
					// last_num is the remaining count. For example, need_people 100 minus
					// now_people 37 gives 63.
					Intent intent = new Intent(this, BuyNowActivity.class);
					intent.putExtra("good_id", entity.goodsFightMap.id);
					intent.putExtra(
							"last_num",
							Integer.valueOf(entity.goodsFightMap.need_people)
									- Integer
											.valueOf(entity.goodsFightMap.now_people));
					intent.putExtra("single_price",
							entity.goodsFightMap.good_single_price);
					startActivity(intent);
				}
			} else if (id == R.id.iv_join_list) {
				if (MySelfInfo.getInstance().getUser() == null) {
					ToastUtil.showShort("请先登录");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				Log.e("cdj", "商品id："+entity.goodsFightMap.good_id);
				int lastNum=Integer.valueOf(entity.goodsFightMap.need_people)-Integer
						.valueOf(entity.goodsFightMap.now_people);
				// Adds one unit of good_id to the cart. AddCarCallBack then updates the badge.
				AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(),
				entity.goodsFightMap.good_id, "1");

			} else if (id == R.id.tv_try_again) {
				// Repeats the initial requests, including the progress dialog that InfoCallBack
				// dismisses.
				showProgressDialog();
				if (MySelfInfo.getInstance().getUser() != null) {
					AppBo.newInstance(mContext).getGoodsInfoData(
							new InfoCallBack(), fightId,
							MySelfInfo.getInstance().getUser().id);
					AppBo.newInstance(mContext).getShopCartList(
							new CarCallBack());
				} else {
					AppBo.newInstance(mContext).getGoodsInfoData(
							new InfoCallBack(), fightId,"");
				}
			}
		}
	}

	/**
	 * Pull-down reloads only the details, and their callback then resets the records to page 1.
	 * The footer loads the next records page. Neither path refreshes the cart.
	 */
	private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefreshFooter() {
			loadMore(2);
		}

		@Override
		public void onRefresh() {
			if (MySelfInfo.getInstance().getUser() != null) {
				AppBo.newInstance(mContext).getGoodsInfoData(new InfoCallBack(),
						fightId, MySelfInfo.getInstance().getUser().id);
			} else {
				AppBo.newInstance(mContext).getGoodsInfoData(new InfoCallBack(),
						fightId,"");
			}
		}
	};

	/**
	 * Mode 1 empties data before requesting page 1, so the reload replaces the rows. Mode 2 keeps
	 * the rows and appends the next page. Any other mode reloads currentPage unchanged.
	 */
	private void loadMore(int mode) {
		switch (mode) {
		case 1:
			data.clear();
			currentPage = 1;
			break;
		case 2:
			currentPage++;
			break;
		}
		refresh();
	}

	/**
	 * Requests records page currentPage. DataCallBack appends whatever arrives to data.
	 */
	private void refresh() {
		AppBo.newInstance(mContext).getFightRecordList(new DataCallBack(),
				fightId, currentPage);
	}

	private void refreshNewsList() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the indicator dots and the pager adapter for list, and sets the title from the
	 * first item. size stays 1 when list is null or empty, so one dot is still drawn.
	 */
	private void initBanner(List<AdvertEntity> list) {
		mBannerIndicatorGroupLayout.removeAllViews();
		mBannerTitle.setText("");
		int size = 1;
		if (list != null && list.size() > 0) {
			size = list.size();
			AdvertEntity advert = list.get(0);
			if (advert != null) {
				mBannerTitle.setText(advert.title);
			}
		}
		bannerIndicatorViews = new ImageView[size];
		for (int i = 0; i < size; i++) {
			bannerIndicator = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			// 10 px right margin between dots.
			params.setMargins(0, 0, 10, 0);
			bannerIndicator.setLayoutParams(params);
			bannerIndicatorViews[i] = bannerIndicator;
			if (i == 0) {
				bannerIndicatorViews[i]
						.setBackgroundResource(R.drawable.scroll_select);
			} else {
				bannerIndicatorViews[i]
						.setBackgroundResource(R.drawable.scroll_normal);
			}
			mBannerIndicatorGroupLayout.addView(bannerIndicatorViews[i]);
		}

		// A new adapter is built from list on every detail load.
		mViewPagerAdapter = new ShopDetailBannerAdapter(this, list);
		mBannerViewPager.setAdapter(mViewPagerAdapter);
		mBannerViewPager
				.setOnPageChangeListener(new BannerPageListener());

		// auto-scroll only when there is more than one image
		if (size > 1) {
			mRunnable = mRun;
			// Each reload posts another delayed run, and nothing removes earlier ones here. Any
			// run still pending keeps firing until onDestroy removes it.
			uiHandler.postDelayed(mRunnable, mDelayTime);
		}
	}

	/**
	 * Runs on uiHandler's thread. It queues message 1 and then increments selectIndex, so by the
	 * time handleMessage runs, the index already points at the next page. mRun does not repost
	 * itself; the loop continues because onPageSelected posts it again after each page change.
	 */
	private Runnable mRun = new Runnable() {
		@Override
		public void run() {
			uiHandler.sendEmptyMessage(1);
			selectIndex++;
		}
	};

	/**
	 * Example with 3 images: selectIndex goes 1, 2, then 3. Since 3 is not below the size of 3,
	 * page 0 is shown, and onPageSelected sets selectIndex back to 0.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (selectIndex >= advs.size()) {
				mBannerViewPager.setCurrentItem(0);
			} else {
				mBannerViewPager.setCurrentItem(selectIndex);
			}
		};
	};

	class BannerPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Maps position into advs by modulo; for example, position 4 with 3 images gives 2. It
		 * then sets the title and dots, syncs selectIndex and restarts the delay, so a manual
		 * swipe also postpones the next automatic step.
		 */
		@Override
		public void onPageSelected(int position) {
			int temp = position;
			if (temp >= advs.size()) {
				temp = temp % advs.size();
			}
			AdvertEntity en = advs.get(temp);
			if (en != null) {
				mBannerTitle.setText(en.title);
			}
			selectIndex = temp;
			uiHandler.removeCallbacks(mRunnable);
			uiHandler.postDelayed(mRunnable, mDelayTime);
			bannerIndicatorViews[temp]
					.setBackgroundResource(R.drawable.scroll_select);
			// 将其它的变为 normal
			for (int i = 0; i < bannerIndicatorViews.length; i++) {
				if (temp != i) {
					bannerIndicatorViews[i]
							.setBackgroundResource(R.drawable.scroll_normal);
				}
			}
		}
	}

	/**
	 * Stops the countdown and drops every pending runnable and message on uiHandler. It also
	 * unregisters the three observers so manager notifications no longer reach this instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (daoJiShiTv != null) {
			daoJiShiTv.stop();
		}
		uiHandler.removeCallbacksAndMessages(null);
		RefreshUserUIMsgMgr.newInstance().unregisterObserver(userUIObserver);
		RefreshUserMsgMgr.newInstance().unregisterObserver(userMsgObserver);
		RefreshCarMgr.newInstance().unregisterObserver(carObserver);
	}

	/**
	 * Appends one records page to data. A page of fewer than 10 rows is taken as the last one and
	 * the footer is hidden; 10 or more rows re-enable footer loading. Either way the adapter is
	 * notified and both refresh indicators are stopped.
	 */
	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			// The failed page is asked again by the next load.
			if (currentPage > 1) {
				currentPage--;
			}
			refreshNewsList();
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
			ToastUtil.showShort("网络异常");
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			// A response counts when isSuccess is true or the status string is 0. Any other
			// response adds no rows but still ends the refresh below.
			if (resp.isSuccess() || resp.getStatus().equals("0")) {
				JSONArray jsonArr = JSONArray.parseArray(JSONObject
						.parseObject(resp.getData()).getString(
								"fightRecordList"));
				if (jsonArr.size() > 0) {
					for (int i = 0; i < jsonArr.size(); i++) {
						JSONObject json = jsonArr.getJSONObject(i);
						JoinerEntity entity = JsonUtil.toObject(
								json.toString(), JoinerEntity.class);
						data.add(entity);
					}

					if (jsonArr.size() < 10) {
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
						// The end-of-list toast shows only past page 1, so a short first page
						// passes silently.
						if (currentPage != 1) {
							ToastUtil.showShort("到底了");
						}
					} else {
						mLsvMsgCenter.hideFooterRefresh(false);
						mLsvMsgCenter.enableAutoRefreshFooter(true);
					}
				} else {
					if (currentPage != 1) {
						ToastUtil.showShort("到底了");
						mLsvMsgCenter.hideFooterRefresh(true);
						mLsvMsgCenter.enableAutoRefreshFooter(false);
					}
				}
			}

			refreshNewsList();
			mLsvMsgCenter.onRefreshFooterComplete();
			mLsvMsgCenter.onRefreshComplete();
		}
	}

	/**
	 * Handles each details response. Any reply, success or not, dismisses the dialog, shows
	 * emptyView and enables clicks. Only a success hides the error view, replaces entity and
	 * restarts the records at page 1. A network error leaves enableClick and the error view
	 * unchanged.
	 */
	private class InfoCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			mLsvMsgCenter.onRefreshComplete();
			ToastUtil.showShort("网络异常");
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			emptyView.setVisibility(View.VISIBLE);
			enableClick = true;
			if (resp.isSuccess()) {
				errorView.setVisibility(View.GONE);
				entity = JsonUtil.toObject(resp.getData(), DetailEntity.class);
				if (entity != null) {
					initView();
				}
				// loadMore(1) runs even when parsing left entity null, so the record list still
				// reloads.
				loadMore(1);
			} else {
				dismissProgressDialog();
				errorView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_shop_detail;
	}

	/**
	 * On success the badge is refreshed here and RefreshCarMgr is notified. This screen's
	 * carObserver is also registered with that manager. On failure only the server's description
	 * is shown.
	 */
	private class AddCarCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			ToastUtil.showShort("网络异常");
		}

		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				ToastUtil.showShort(resp.getDesc());
				AppBo.newInstance(mContext).getShopCartList(new CarCallBack());
				RefreshCarMgr.newInstance().notifyDataSetChanged();
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}
	}

	/**
	 * The badge shows the number of cart entries, not a sum of quantities. An empty, missing or
	 * failed list hides it, while a network error leaves it as it was.
	 */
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
				List<ShopCarEntity> list = JsonUtil.jsonToArray(
						jsonObj.getString("shopCartList"),
						ShopCarEntity[].class);
				if (list != null) {
					if (list.size() == 0) {
						shopCarNumTv.setVisibility(View.GONE);
					} else {
						shopCarNumTv.setVisibility(View.VISIBLE);
						shopCarNumTv.setText(list.size() + "");
					}
				} else {
					shopCarNumTv.setVisibility(View.GONE);
				}

			} else {
				shopCarNumTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only request 11 (the cart screen) returning RESULT_OK closes this screen; other results are
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 11:
				finish();
				break;
			}
		}
	}

	/**
	 * The what codes that OneKeyShareCallBack sends to handler and that handleMessage switches on.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	/**
	 * Created in initData with this activity as callback, so share results are handled by
	 * handleMessage on the thread that ran initData.
	 */
	private Handler handler;

	/**
	 * Builds a WeChat Moments web-page share once the static data supplies the domain. The link is
	 * domain, then URL_SHOP_DETAIL, then fightId. The image is the first banner image, or the
	 * domain logo when there is no banner.
	 */
	private class ShareCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (resp.isSuccess()) {
				JSONObject jsonObj = JSONObject.parseObject(resp.getData());
				String domain = jsonObj.getString("domain");
				ShareSDK.initSDK(mContext);
				WechatMoments.ShareParams spWM = new WechatMoments.ShareParams();

				spWM.setTitle(entity.goodsFightMap.good_name);
				spWM.setTitleUrl(Config.URL_SHOP_DETAIL + fightId);
				spWM.setText(entity.goodsFightMap.good_name);
				spWM.shareType = Platform.SHARE_WEBPAGE;

				if (advs.size() > 0) {
					spWM.setImageUrl(advs.get(0).header);
				} else {
					spWM.setImageUrl(domain + Config.URL_LOGO);
				}
				spWM.url = domain + Config.URL_SHOP_DETAIL + fightId;
				Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);

				moments.setPlatformActionListener(new OneKeyShareCallBack());
				moments.share(spWM);
			} else {
				ToastUtil.showShort("分享失败");
			}
		}
	}

	/**
	 * Turns share outcomes into toasts. A completed share is also reported through shareReturn
	 * with no callback. Returning false lets the Handler's own handleMessage run afterwards.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_ERROR: {
			ToastUtil.showShort("分享失败");
		}
			break;
		case MSG_AUTH_COMPLETE: {
			ToastUtil.showShort("分享成功");
			AppBo.newInstance(mContext).shareReturn(null, "4", "");
		}
			break;
		case MSG_AUTH_CANCEL: {
			ToastUtil.showShort("取消分享");
		}
			break;
		}
		return false;
	}

	/**
	 * Passes platform callbacks to handler as messages, so the toasts and the report run in
	 * handleMessage rather than in the listener.
	 */
	private class OneKeyShareCallBack implements PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int action) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// The message carries the platform name and the result map as obj.
			msg.obj = new Object[] { platform.getName(), res };
			handler.sendMessage(msg);

		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}

	}

}

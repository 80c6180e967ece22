/*
 * Shows the user's invitation code, which is the user id. Once friendsInfo answers, it also shows
 * the share link and a friend count on each level tab. A separate stream of requests pages the
 * friends of the selected level. loadPage stores the page in currentPage and calls
 * getFriendsByLevel, and FriendsCallBack passes the rows and that page to TwoTextAdapter.showPage.
 * A tap on a level tab switches the level and reloads page 1. The share button works only after
 * the link has arrived.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.TwoTextAdapter;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.utils.ShareUtils;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Invitations: the user's invitation code and link to share, the number of friends per level
 * (a friend registered with this user, or a friend's friend, as recommender) and, paged by 10,
 * the friends of the chosen level.
 */
public class InviteFriendActivity extends BaseVPBActivity {
	/**
	 * Index i names level i + 1 and labels child i of ll_level, so the layout needs at least three
	 * children.
	 */
	private static final String[] LEVELS = {"一级好友", "二级好友", "三级好友"};
	private TextView codeTv;
	private ViewGroup levelLl;
	private PullToRefreshListView mLsv;
	private String shareUrl;
	/**
	 * The level goes to the server as a string from "1" to "3", and "1" is shown first.
	 */
	private String level = "1";
	private int currentPage = 1;

	@Override
	protected void initComponents() {
		codeTv = (TextView) findViewById(R.id.codeTv);
		levelLl = (ViewGroup) findViewById(R.id.ll_level);
		for (int i = 0; i < LEVELS.length; i++) {
			// A new copy is made each pass, so every click listener keeps its own level.
			final String l = String.valueOf(i + 1);
			((TextView) levelLl.getChildAt(i)).setText(LEVELS[i]);
			levelLl.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					level = l;
					loadPage(1);
				}
			});
		}
		findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// shareUrl is null until InfoCallBack succeeds, so sharing is skipped before then.
				// The share text uses the user id as the code.
				if (shareUrl != null) {
					ShareUtils.getIntance().showShare("邀请好友", "一元夺宝，邀请码" + MySelfInfo.getInstance().getUser().id + "，一起来夺宝吧！",
							shareUrl, "", "", "2");
				}
			}
		});
		mLsv = (PullToRefreshListView) findViewById(R.id.lsv_common);
		mLsv.hideFooterRefresh(true);
		mLsv.setRefreshAdapter(new TwoTextAdapter(this));
		mLsv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefreshFooter() {
				loadPage(currentPage + 1);
			}

			@Override
			public void onRefresh() {
				loadPage(1);
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "邀请好友");
		codeTv.setText("我的邀请码：" + MySelfInfo.getInstance().getUser().id);
		// The counts request and the first friends page run side by side; neither waits for the
		// other.
		AppBo.newInstance(mContext).friendsInfo(new InfoCallBack(), MySelfInfo.getInstance().getUser().id);
		loadPage(1);
	}

	private void loadPage(int page) {
		currentPage = page;
		AppBo.newInstance(mContext).getFriendsByLevel(new FriendsCallBack(), level, page);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_invite_friend;
	}

	private class InfoCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			if (resp.isSuccess()) {
				JSONObject data = JSONObject.parseObject(resp.getData());
				shareUrl = data.getString("share_url");
				// Replaces the code-only text set in initData with one that also holds the link.
				codeTv.setText("我的邀请码：" + MySelfInfo.getInstance().getUser().id + "\n邀请链接：" + shareUrl);
				// The counts come from the keys level_1 to level_3. A count of 4 on level 1 labels
				// its tab 一级好友(4).
				for (int i = 0; i < LEVELS.length; i++) {
					((TextView) levelLl.getChildAt(i)).setText(LEVELS[i] + "(" + data.getString("level_" + (i + 1)) + ")");
				}
			} else {
				ToastUtil.showShort(resp.getDesc());
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}

	private class FriendsCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			// A failed answer still passes an empty row list to showPage.
			List<String[]> rows = new ArrayList<String[]>();
			if (resp.isSuccess()) {
				JSONArray list = JSONObject.parseObject(resp.getData()).getJSONArray("friendList");
				for (int i = 0; i < list.size(); i++) {
					JSONObject f = list.getJSONObject(i);
					// Each row pairs the friend's nickname with the create_time value.
					rows.add(new String[] {f.getString("nick_name"), f.getString("create_time")});
				}
			} else {
				ToastUtil.showShort("数据请求失败");
			}
			TwoTextAdapter.showPage(mLsv, currentPage, rows);
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}
	}
}

package com.zalvolin.project.base.app.fragment.tabfive;

import android.content.Intent;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.setting.AppSettingMainActivity;
import com.zalvolin.project.base.app.activity.setting.CustomServiceActivity;
import com.zalvolin.project.base.app.activity.tabfive.ChongZhiMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.DaZhuanPanActivity;
import com.zalvolin.project.base.app.activity.tabfive.DuoBaoHistoryActivity;
import com.zalvolin.project.base.app.activity.tabfive.InviteFriendActivity;
import com.zalvolin.project.base.app.activity.tabfive.JiFenMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.MyMessageListActivity;
import com.zalvolin.project.base.app.activity.tabfive.PickKaMiActivity;
import com.zalvolin.project.base.app.activity.tabfive.ShareMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.TaskMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.WinHistoryActivity;
import com.zalvolin.project.base.app.activity.tabfive.YouHuiQuanActivity;
import com.zalvolin.project.base.app.activity.tabfive.ZiLiaoSetMainActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;
import com.zalvolin.project.base.datamgr.RefreshUserUIMsgMgr;
import com.zalvolin.project.base.entity.UserEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.project.base.widget.CircularImage;

/**
 * 我的A
 *
 */
public class TabFiveAFragment extends BaseVPBFragment implements View.OnClickListener {
	private ImageView msgIv;
	private TextView signTv,tv_userid,nick_name,tv_level,jifen,yue;
	private CircularImage headerIv ;
	private GridView gridview;
	private InitAdapter adapter;
	private int[] initPic = new int[]{R.drawable.wode_a1,R.drawable.wode_a2,
			R.drawable.wode_a3,
			R.drawable.wode_a4,R.drawable.wode_a5,
			R.drawable.wode_a6,R.drawable.wode_a7,
			R.drawable.wode_a8,R.drawable.wode_a9,
			R.drawable.wode_a10,R.drawable.wode_a11,
			R.drawable.wode_a12
		};
	private DataSetObserver userObserver, userUIObserver;
	private String[] initData = new String[]{"夺宝记录","中奖记录","自提卡密","我的晒单","邀请好友","积分兑换","优惠券","大转盘",
			"任务","客服服务","设置"};
	@Override
	public void initComponents(View contentView) {
		
		contentView.findViewById(R.id.view11).setOnClickListener(this);
		contentView.findViewById(R.id.view10).setOnClickListener(this);
		contentView.findViewById(R.id.view9).setOnClickListener(this);
		contentView.findViewById(R.id.view8).setOnClickListener(this);
		contentView.findViewById(R.id.view7).setOnClickListener(this);
		contentView.findViewById(R.id.view6).setOnClickListener(this);
		contentView.findViewById(R.id.view5).setOnClickListener(this);
		contentView.findViewById(R.id.view4).setOnClickListener(this);
		contentView.findViewById(R.id.view3).setOnClickListener(this);
		contentView.findViewById(R.id.view2).setOnClickListener(this);
		contentView.findViewById(R.id.view1).setOnClickListener(this);
		
		msgIv = (ImageView) contentView.findViewById(R.id.iv_msg);
		msgIv.setOnClickListener(this);
		
		contentView.findViewById(R.id.chongzhi).setOnClickListener(this);
		contentView.findViewById(R.id.view15).setOnClickListener(this);
		
		signTv = (TextView) contentView.findViewById(R.id.qiandao);
		signTv.setOnClickListener(this);
		headerIv = (CircularImage) contentView.findViewById(R.id.header_iv);
		headerIv.setOnClickListener(this);
		tv_userid = (TextView) contentView.findViewById(R.id.tv_userid);
		nick_name = (TextView) contentView.findViewById(R.id.nick_name);
		tv_level = (TextView) contentView.findViewById(R.id.tv_level);
		jifen = (TextView) contentView.findViewById(R.id.jifen);
		yue = (TextView) contentView.findViewById(R.id.yue);
		
		gridview = (GridView) contentView.findViewById(R.id.gridview);
		adapter = new InitAdapter();
		gridview.setAdapter(adapter);
	}
	
	/** 
     * 判断items 放入每行rowSize个元素的阵列中需要多少行。 
     * 
     * @param items 
     *            要放入阵列的元素的个数。 
     * @param rowSize 
     *            阵列每行的元素个数。 
     * @return 阵列的行数。 
     */ 
    public static int rowsOf(final int items, final int rowSize) { 
            int rowsNeeded = 0; 
            if (items < 1 || rowSize < 1) { 
                    rowsNeeded = 0; 
            } else { 
                    boolean itemsAccommodated = (items % rowSize) == 0; 
                    if (itemsAccommodated) { 
                            rowsNeeded = items / rowSize; 
                    } else { 
                            rowsNeeded = items / rowSize + 1; 
                    } 
            } 
            return rowsNeeded; 
    } 
	    
	@Override
	public void initData() {
		
		userObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				
				if(MySelfInfo.getInstance().getUser()!=null){
					// Re-fetches the current user by id. Nothing is requested while logged out.
					AppBo.newInstance(mContext).getUserData(new DataCallBack(),MySelfInfo.getInstance().getUser().id);//UserEntity
				}
			}
		};
		// Each observer registered here is unregistered in onDestroyView. Both managers are
		// reached through newInstance(), so registration and removal must use the same object.
		RefreshUserMsgMgr.newInstance().registerDataSetObserver(userObserver);
		
		userUIObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				initView();
			}
		};
		RefreshUserUIMsgMgr.newInstance().registerDataSetObserver(userUIObserver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RefreshUserMsgMgr.newInstance().unregisterObserver(userObserver);
		RefreshUserUIMsgMgr.newInstance().unregisterObserver(userUIObserver);
	}
	
	private void initView() {
		if(MySelfInfo.getInstance().getUser()!=null){
			tv_userid.setText("ID："+MySelfInfo.getInstance().getUser().id);
			if(StringUtil.isEmpty(MySelfInfo.getInstance().getUser().nick_name)){
				nick_name.setText("未设置");
			}else{
				nick_name.setText(MySelfInfo.getInstance().getUser().nick_name);
			}
			if(!StringUtil.isEmpty(MySelfInfo.getInstance().getUser().user_header)){
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.SDCardCacheCLear();
				imageloader.setDefaultFailImage(R.drawable.default_head_new);
				imageloader.loadUrl(headerIv, MySelfInfo.getInstance().getUser().user_header);
			}else{
				headerIv.setImageResource(R.drawable.default_head_new);
			}
			
			// Only the exact value "n" leaves sign-in enabled; any other value shows it as already
			// done.
			if (MySelfInfo.getInstance().getUser().user_is_sign.equals("n")) {
				signTv.setText("每日签到");
				signTv.setEnabled(true);
			} else {
				signTv.setText("已签到");
				signTv.setEnabled(false);
			}
			tv_level.setText(MySelfInfo.getInstance().getUser().level_name);
			jifen.setText("积分:"+MySelfInfo.getInstance().getUser().user_score);
			yue.setText("余额:"+MySelfInfo.getInstance().getUser().user_money+"元");
			
		}else{
			// Logged-out placeholders. The header image and the sign button's enabled state are
			// left as they were.
			tv_userid.setText("ID：");
			nick_name.setText("未设置");
			signTv.setText("每日签到");
			tv_level.setText("LV0");
			jifen.setText("积分:0");
			yue.setText("余额:0元");
		}
	}
	
	
	@Override
	public int getMainContentViewId() {
		return R.layout.fragment_tab_five_a;
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// The login check runs before the id dispatch, so a guest tapping any registered view is
		// sent to login.
		if (needLogin()) {
			return;
		}
		if (vid == R.id.iv_msg) {
			// The unread marker is reset as soon as the message list is opened. The next onResume
			// query repaints it.
			msgIv.setImageResource(R.drawable.icon_message);
			Intent intent = new Intent(getActivity(),MyMessageListActivity.class);
			startActivity(intent);
		}
		else if (vid == R.id.qiandao) {
			showProgressDialog("签到中...");
			AppBo.newInstance(mContext).signIn(new SignCallBack());
		}
		else if (vid == R.id.header_iv) { //个人中心
			Intent intent = new Intent(getActivity(), ZiLiaoSetMainActivity.class);
			startActivity(intent);
		}
		else if (vid == R.id.chongzhi) {
			Intent intent = new Intent(getActivity(),ChongZhiMainActivity.class);
			startActivity(intent);
		}
		else if (vid == R.id.view15) {
		}
		
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshes the user fields on every return to the tab. The unread count is asked for only
		// when a user is logged in.
		initView();
		if(MySelfInfo.getInstance().getUser()!=null){
			AppBo.newInstance(mContext).noReadMsg(new MsgCallBack());
		}

	}
	
	private class DataCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			// Only status "0" replaces and caches the user. initView runs either way, so the
			// screen still repaints on failure.
			if (resp.getStatus().equals("0")) {
				UserEntity user = JsonUtil.toObject(resp.getData(),UserEntity.class);
				MySelfInfo.getInstance().setUser(user);
				MySelfInfo.getInstance().writeToCache(mContext);
			}
			initView();
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}

	}
	
	private class MsgCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			Log.e("cdj-------",  resp.getDesc()+"-----"+resp.getData());
			// On a failed reply the message icon keeps its current image.
			if (resp.isSuccess()) {
				JSONObject data = JSONObject.parseObject(resp.getData());
				if(data.containsKey("noReadMessageNum")){
					String num = data.getString("noReadMessageNum");
					// A count above 0 shows the has-message icon. A missing key, null or 0 shows
					// the plain icon.
					if(num!=null && Integer.valueOf(num)>0){
						msgIv.setImageResource(R.drawable.icon_hasmsg);
					}else{
						msgIv.setImageResource(R.drawable.icon_message);
					}
				}else{
					msgIv.setImageResource(R.drawable.icon_message);
				}
			}
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
		}

	}
	
	private class SignCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp resp) {
			// The dialog is dismissed on both the reply and the network-error path, so it never
			// stays open after signIn.
			dismissProgressDialog();
			if (resp.isSuccess()) {
				// The cached user is marked signed locally so an initView before the refresh keeps
				// the button disabled.
				MySelfInfo.getInstance().getUser().user_is_sign = "y";
				signTv.setText("已签到");
				signTv.setEnabled(false);
				// This fires userObserver, which re-fetches the user so score and balance reflect
				// the sign-in.
				RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
				
				JSONObject data = JSONObject.parseObject(resp.getData());
				String alertData = data.getString("alertData");
				ToastUtil.showShort(alertData);
			} else {
				ToastUtil.showShort(resp.getDesc());
			}

		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}

	}
	
	/** A guest is asked to log in (the entries here are the user's own); answers whether it was. */
	private boolean needLogin() {
		if (MySelfInfo.getInstance().getUser() == null) {
			ToastUtil.showShort("请先登录");
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return true;
		}
		return false;
	}

	private class InitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count comes from initData, so initPic must hold at least as many entries. Each
			// position's icon, label and click target must stay in the same order.
			return initData.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext,R.layout.item_tab_five_a, null);
			}

			ImageView iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
			TextView iconNameTv = (TextView) convertView.findViewById(R.id.iconNameTv);
			View top = convertView.findViewById(R.id.top_split);
			View left = convertView.findViewById(R.id.left_split);
			View right = convertView.findViewById(R.id.right_split);
			View bottom = convertView.findViewById(R.id.bottom_split);

			iconIv.setImageResource(initPic[position]);
			iconNameTv.setText(initData[position]);
			
			// Worked example: with 11 entries and 3 columns, view_rows = rowsOf(11, 3) = 4, and
			// position 9 gives item_rows = rowsOf(10, 3) = 4.
			int view_rows = TabFiveAFragment.rowsOf(getCount(), 3);
			int item_rows = TabFiveAFragment.rowsOf(position + 1, 3);

			// The top split is hidden only on the last row, and only when there is more than one
			// row. With 11 entries that is positions 9 and 10.
			boolean isNeedTopSplit = item_rows != 1 && item_rows == view_rows;
			// Each split is set to VISIBLE or GONE on every call, because a recycled convertView
			// keeps the visibility it had at its old position.
			top.setVisibility(isNeedTopSplit ? View.GONE : View.VISIBLE);

			// The left split is drawn only in the first column; the right split is always drawn,
			// so inner cells do not get a double line.
			left.setVisibility(position % 3 == 0 ? View.VISIBLE : View.GONE);

			right.setVisibility(View.VISIBLE);

			// The bottom split shows on the last two rows. With 4 rows that means rows 3 and 4, so
			// positions 6 to 10.
			boolean isNeedBottomSplit = item_rows + 1 >= view_rows;
			bottom.setVisibility(isNeedBottomSplit ? View.VISIBLE : View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(needLogin()){
						return;
					}
					// Positions follow the order of initData: 0 is "夺宝记录", and so on through 10,
					// "设置".
					if(position==0){
						Intent intent = new Intent(getActivity(),DuoBaoHistoryActivity.class);
						startActivity(intent);
					}else if(position==1){
						Intent intent = new Intent(getActivity(),WinHistoryActivity.class);
						startActivity(intent);
					}else if(position==2){
						Intent intent = new Intent(getActivity(),PickKaMiActivity.class);
						startActivity(intent);
					}else if(position==3){
						Intent intent = new Intent(getActivity(),ShareMainActivity.class);
						intent.putExtra("from_type", 1);
						intent.putExtra("user_id", MySelfInfo.getInstance().getUser().id);
						startActivity(intent);
					}else if(position==4){
						Intent intent = new Intent(getActivity(),InviteFriendActivity.class);
						startActivity(intent);
					}
					else if(position==5){
						Intent intent = new Intent(getActivity(),JiFenMainActivity.class);
						intent.putExtra("jifen_type", 1);
						startActivity(intent);
					}
					else if(position==6){
						Intent intent = new Intent(getActivity(),YouHuiQuanActivity.class);
						intent.putExtra("is_shop", false);
						startActivity(intent);
					}
					else if(position==7){
						Intent intent = new Intent(getActivity(),DaZhuanPanActivity.class);
						startActivity(intent);
					}
					else if(position==8){
						Intent intent = new Intent(getActivity(),TaskMainActivity.class);
						startActivity(intent);
					}
					else if(position==9){
						Intent intent = new Intent(getActivity(),CustomServiceActivity.class);
						startActivity(intent);
					}
					else if(position==10){
						Intent intent = new Intent(getActivity(),AppSettingMainActivity.class);
						startActivity(intent);
					}
				}
			});

			return convertView;
		}
	}
}

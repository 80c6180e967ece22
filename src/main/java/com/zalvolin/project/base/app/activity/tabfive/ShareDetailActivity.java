/*
 * Shows the detail of one shared order post, looked up by the "bask_id" intent extra. initData
 * shows a progress dialog and asks AppBo.getBaskContent for the post. DataCallBack parses the
 * "baskMap" object into the entity field and calls initView, which fills the text views and builds
 * an image grid from the comma-separated imgs string. Tapping a grid cell opens
 * ImageBrowserActivity with every image URL. The top-right share button works only once entity is
 * set: it fetches static data, and ShareCallBack passes the entity's title, link and id to
 * ShareUtils.
 */
package com.zalvolin.project.base.app.activity.tabfive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.ImageBrowserActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.Config;
import com.zalvolin.project.base.entity.ImgEntity;
import com.zalvolin.project.base.entity.ShareEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.project.base.utils.ShareUtils;
import com.zalvolin.ui.tools.TopUtil;
import com.zalvolin.widget.GridNoScrollView;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailActivity extends BaseVPBActivity
{
	/**
	 * Bound in initComponents and filled only by initView, so initView relies on those lookups
	 * having run first.
	 */
	private TextView titleTv, nickTv, creatTimeTv, goodTv, joinTv, luckyNumTv, periodTimeTv, contentTv;
	/**
	 * Read from the intent and sent unchanged to getBaskContent; it is null if the caller gave no
	 * "bask_id" extra.
	 */
	private String baskId;
	/**
	 * Null until DataCallBack parses a successful answer into a non-null object; the share button
	 * and ShareCallBack both read it.
	 */
	private ShareEntity entity;
	private GridNoScrollView gridView;
	@Override
	protected void initComponents()
	{
		baskId = getIntent().getStringExtra("bask_id");
		titleTv = (TextView) findViewById(R.id.titleTv);
		nickTv = (TextView) findViewById(R.id.nickTv);
		creatTimeTv = (TextView) findViewById(R.id.creatTimeTv);
		goodTv = (TextView) findViewById(R.id.goodTv);
		joinTv = (TextView) findViewById(R.id.joinTv);
		luckyNumTv = (TextView) findViewById(R.id.luckyNumTv);
		periodTimeTv = (TextView) findViewById(R.id.periodTimeTv);
		contentTv = (TextView) findViewById(R.id.contentTv);
		gridView = (GridNoScrollView) findViewById(R.id.gridview);
		TextView topRight=(TextView)findViewById(R.id.top_right_title);
		topRight.setVisibility(View.VISIBLE);
		topRight.setText("分享");
		topRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the post has loaded, or if loading failed, a tap does nothing, so
				// ShareCallBack is only reached with entity set.
				if (entity != null) {
					AppBo.newInstance(mContext).getStaticData(new ShareCallBack());
				}
			}
		});
	}

	@Override
	protected void initData()
	{
		TopUtil.updateTitle(mActivity, R.id.top_title, "晒单详情");
		showProgressDialog();
		// The progress dialog shown here is dismissed by DataCallBack, on an answer or a network error.
		AppBo.newInstance(mContext).getBaskContent(new DataCallBack(), baskId);
	}

	@Override
	protected int getMainContentViewId()
	{
		return R.layout.act_share_detail;
	}
	public void initView(){
		titleTv.setText(entity.title);
		// Falls back to user_id when the nickname is null or empty.
		if(StringUtil.isEmpty(entity.nick_name)){
			nickTv.setText(entity.user_id);
		}else{
			nickTv.setText(entity.nick_name);
		}
		creatTimeTv.setText(entity.create_time);
		// For good_period 12 and good_name "Cup" this shows "(第12期)Cup".
		goodTv.setText("(第" + entity.good_period + "期)" + entity.good_name);
		joinTv.setText(entity.count_num + "人次");
		luckyNumTv.setText(entity.win_num);
		periodTimeTv.setText(entity.lottery_time);
		contentTv.setText(entity.content);
		List<ImgEntity> mDataList = new ArrayList<ImgEntity>();
		// With no image string, no adapter is set and the grid stays empty.
		if (!StringUtil.isEmpty(entity.imgs))
		{
			// String.split skips nothing inside the string but drops trailing empties:
			// "a.jpg,,b.jpg" gives three pieces, the empty middle one is skipped below, and the
			// list holds two images.
			String[] picS = entity.imgs.split(",");
			for (int i = 0; i < picS.length; i++)
			{
				if (!StringUtil.isEmpty(picS[i]))
				{
					ImgEntity ie = new ImgEntity(picS[i]);
					mDataList.add(ie);
				}
			}
			// Grid positions match mDataList indices, which the click handler relies on to pick
			// the tapped image.
			GAdapter gAdapter = new GAdapter(mContext, mDataList, entity.imgs);
			gridView.setAdapter(gAdapter);
		}
	}
	/**
	 * Adapter for the image grid: one cell per non-empty URL, each showing the image or a default
	 * picture and opening the browser on tap.
	 */
	private class GAdapter extends BaseAdapter
	{
		/**
		 * Replaced by the list passed to the constructor.
		 */
		private List<ImgEntity> mDataList = new ArrayList<ImgEntity>();
		private Context mContext;
		private String imgs;
		public GAdapter(Context context, List<ImgEntity> dataList,String imgs)
		{
			this.mContext = context;
			this.mDataList = dataList;
			this.imgs = imgs;
		}

		@Override
		public int getCount()
		{
			return mDataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A recycled cell is reused as is; only a missing one is inflated.
			if (convertView == null)
			{
				convertView = View.inflate(mContext, R.layout.item_my_share_g, null);
			}
			ImageView imageIv = ViewHolder.get(convertView, R.id.item_grid_image);
			ImgEntity ie = mDataList.get(position);
			// An empty URL shows the default picture directly; otherwise the loader is told to use
			// the same picture if loading fails.
			if (!StringUtil.isEmpty(ie.imgUrl))
			{
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.setDefaultFailImage(R.drawable.default_shop);
				imageloader.loadUrl(imageIv, ie.imgUrl);
			}else{
				imageIv.setImageResource(R.drawable.default_shop);
			}
			// The listener is set again on every bind, so a recycled cell captures its current
			// position rather than an old one.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShareDetailActivity.this, ImageBrowserActivity.class);
					// This flag lets startActivity succeed even when the context passed in is not
					// an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The browser gets the cells' own images, so position points at the one tapped.
					String[] urls = new String[mDataList.size()];
					for (int i = 0; i < urls.length; i++)
					{
						urls[i] = mDataList.get(i).imgUrl;
					}
					intent.putExtra("image_browser_imgs",urls);
					// position is the index into urls of the tapped image, because urls is built
					// in list order.
					intent.putExtra("iamge_browser_id",position);
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}
	}
	/**
	 * Handles the detail request: it closes the progress dialog, then stores and shows the post or
	 * shows a toast.
	 */
	private class DataCallBack implements HttpCallBack<BaseResp>
	{
		@Override
		public void progress(Object... obj)
		{
		}

		@Override
		public void onNetWorkError()
		{
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}

		@Override
		public void call(BaseResp response)
		{
			dismissProgressDialog();
			if (response.isSuccess())
			{
				// The payload is a JSON object whose "baskMap" member holds the post fields.
				JSONObject json = JSONObject.parseObject(response.getData());
				entity = JsonUtil.toObject(json.getString("baskMap"), ShareEntity.class);
				// If "baskMap" yields no object, the views keep their layout defaults and only the
				// toast appears.
				if(entity !=null){
					initView();
				}else{
					ToastUtil.showShort("数据加载失败");
				}
			}else{
				ToastUtil.showShort("数据加载失败");
			}
		}
	}
	/**
	 * Fetches static data for its "domain" and prefixes it to Config.URL_LOGO to form the share
	 * image URL. Nothing is shown when the answer is not a success; a network error shows a toast.
	 */
	private class ShareCallBack implements HttpCallBack<BaseResp>
	{
		@Override
		public void progress(Object... obj)
		{
		}

		@Override
		public void onNetWorkError()
		{
			dismissProgressDialog();
			ToastUtil.showShort("网络异常");
		}

		@Override
		public void call(BaseResp response)
		{
			dismissProgressDialog();
			if (response.isSuccess())
			{
				JSONObject jo = JSONObject.parseObject(response.getData());
				String domain = jo.getString("domain");
				// The title is a fixed string and the logo URL is the server's domain followed by
				// Config.URL_LOGO; the other values come from the loaded entity.
				ShareUtils.getIntance().showShare("中奖啦！中奖啦！", entity.title, entity.share_url, domain + Config.URL_LOGO, entity.id, "1");
			}
		}
	}
}

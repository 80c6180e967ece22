/*
 * Shows a list of user shares. Each row has an avatar, a name, text fields and a nested
 * non-scrolling image grid. getView splits the comma-separated imgs string into ImgEntity items
 * and gives them to a fresh GAdapter each time a row is bound. GAdapter renders one cell per
 * image, and a tap on a cell opens the full-screen browser on that grid's images at the tapped
 * index. A tap on the row itself opens the share's detail page.
 */
package com.zalvolin.project.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.adapter.AbstractRefreshAdapter;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.ImageBrowserActivity;
import com.zalvolin.project.base.app.activity.tabfive.ShareDetailActivity;
import com.zalvolin.project.base.entity.ImgEntity;
import com.zalvolin.project.base.entity.ShareEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.widget.GridNoScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyShareAdapter extends AbstractRefreshAdapter<ShareEntity>{
	private Context mContext;
	public MyShareAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound completely, including the grid's adapter, so no earlier
		// share's images remain.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_my_share, null);
		}
		final ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
		GridNoScrollView gridView = ViewHolder.get(convertView, R.id.gridview);
		final TextView nickTv = ViewHolder.get(convertView, R.id.nickTv);
		final TextView timeTv = ViewHolder.get(convertView, R.id.timeTv);
		final TextView titleTv = ViewHolder.get(convertView, R.id.titleTv);
		final TextView shopTv = ViewHolder.get(convertView, R.id.shopTv);
		final TextView contentTv = ViewHolder.get(convertView, R.id.contentTv);
		
		final ShareEntity entity = getItem(position);
		
		// Splitting and skipping blank parts means "a.jpg,,b.jpg" yields two entries, and a
		// trailing comma adds no empty cell.
		List<ImgEntity> mDataList = new ArrayList<ImgEntity>();
		if(!StringUtil.isEmpty(entity.imgs)){
			String[] picS = entity.imgs.split(",");
			for (int i = 0; i < picS.length; i++) {
				if(!StringUtil.isEmpty(picS[i])){
					ImgEntity ie = new ImgEntity(picS[i]);
					mDataList.add(ie);
				}
			}
			GAdapter gAdapter = new GAdapter(mContext,mDataList,entity.imgs);
			//设置适配器
			gridView.setAdapter(gAdapter);
		}else{
			// With no imgs the grid still gets a new adapter over the empty list, which clears any
			// images from a recycled row.
			GAdapter gAdapter = new GAdapter(mContext,mDataList,entity.imgs);
			//设置适配器
			gridView.setAdapter(gAdapter);
		}
		
		//头像的加载
		if(!StringUtil.isEmpty(entity.user_header)){
			ImageLoader imageloader = ImageLoader.getInstance();
			// The default avatar is used both when there is no URL and as the loader's fallback
			// when the download fails.
			imageloader.setDefaultFailImage(R.drawable.default_head);
			imageloader.loadUrl(headerIv, entity.user_header);
		}else{
			headerIv.setImageResource(R.drawable.default_head);
		}
		//昵称
		if(StringUtil.isEmpty(entity.nick_name)){
			nickTv.setText(entity.user_id);
		}else{
			nickTv.setText(entity.nick_name);
		}
		//时间
		timeTv.setText(entity.create_time);
		//标题
		titleTv.setText(entity.title);
		//商品名称
		shopTv.setText("["+ "第" + entity.good_period + "期" + "]" + entity.good_name);
		//内容
		contentTv.setText(entity.content);
		
		
		// The row tap sends the share's id under the "bask_id" key; the listener is replaced on
		// each bind so it refers to this row's entity.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShareDetailActivity.class);
				intent.putExtra("bask_id", entity.id);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}


	/**
	 * Grid of one share's images; a tap opens the browser on the cells' images.
	 */
	private class GAdapter extends BaseAdapter{

		// 填充数据的list
		private List<ImgEntity> mDataList = new ArrayList<ImgEntity>();
		private Context mContext;
		private String imgs;
		public GAdapter(Context context,List<ImgEntity> dataList,String imgs) {
			mContext = context;
			this.mDataList = dataList;
			this.imgs = imgs;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; the grid's items have no stable id of their own.
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.item_my_share_g, null);
			}
			// The cell view is reused when the grid passes one back, and only the image and
			// listener are rebound.
			final ImageView imageIv = ViewHolder.get(convertView, R.id.item_grid_image);
			final ImgEntity ie = mDataList.get(position);
			if(!StringUtil.isEmpty(ie.imgUrl)){
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.setDefaultFailImage(R.drawable.default_shop);
				imageloader.loadUrl(imageIv, ie.imgUrl);
			}else{
				imageIv.setImageResource(R.drawable.default_shop);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageBrowserActivity.class);
					// The browser gets the cells' own images, so position points at the one tapped.
					String[] urls = new String[mDataList.size()];
					for (int i = 0; i < urls.length; i++) {
						urls[i] = mDataList.get(i).imgUrl;
					}
					intent.putExtra("image_browser_imgs",urls);
					// The position is captured as final so each cell's listener opens the browser
					// at its own image.
					intent.putExtra("iamge_browser_id", position);
					mContext.startActivity(intent);
				}
				
			});
			
			return convertView;
		}
	}
}

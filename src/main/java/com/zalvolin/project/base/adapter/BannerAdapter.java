/*
 * Feeds a ViewPager advert carousel. The constructor inflates one page view per advert up front.
 * instantiateItem binds the advert at the same index into that view, adds the view to the pager
 * and attaches a tap handler that routes by the advert's target type. mViewList and mList are read
 * with the same index, and count is fixed when the adapter is built, so later changes to the
 * passed list do not change getCount.
 */
package com.zalvolin.project.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.AdvertBannerWebViewActivity;
import com.zalvolin.project.base.app.activity.ImageBrowserActivity;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.entity.AdvertEntity;
import com.zalvolin.project.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播
 */
public class BannerAdapter extends PagerAdapter {
	private final LayoutInflater mInflater;
	/**
	 * One pre-inflated page per advert, in list order; instantiateItem hands these same objects to
	 * the pager instead of inflating new ones.
	 */
	private List<View> mViewList = new ArrayList<View>();
	private List<AdvertEntity> mList;
	/**
	 * Set only in the constructor to the list size, so a null or empty list gives a pager with
	 * zero pages.
	 */
	private int count = 0;
	private Activity mActivity;
	private Context mContext;

	public BannerAdapter(Activity activity, List<AdvertEntity> list) {
		mActivity = activity;
		// The application context is what startActivity is called on below, which is why every
		// launched intent carries FLAG_ACTIVITY_NEW_TASK.
		mContext = activity.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;//传入广告图片列表
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) { // 创建view
				// Inflated with no parent, so the page gets no layout params from the pager at
				// this point; it is attached later in instantiateItem.
				View view = mInflater.inflate(R.layout.tourism_viewpager_item, null);
				mViewList.add(view);
			}

			count = list.size();
		} else
			list = new ArrayList<AdvertEntity>();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Folds an out-of-range position back onto the list, e.g. with 5 views position 7 becomes
		// 7 % 5 = 2; the size check avoids a modulo by zero when there are no views.
		if (position >= mViewList.size() && mViewList.size() != 0) {
			position = position % mViewList.size();
		}

		// If any binding step throws, the catch swallows it, so that page is not added to the
		// pager but is still returned below.
		try {
			View view = mViewList.get(position);
			final AdvertEntity entity = mList.get(position);
			String url = entity.header;
			ImageView image = (ImageView) view
					.findViewById(R.id.glo_city_banner_img);
			// An empty header shows the default banner directly; otherwise the loader uses that
			// same drawable when the download fails.
			if (!StringUtil.isEmpty(url)) {
				ImageLoader imageloader = ImageLoader.getInstance();
				imageloader.setDefaultFailImage(R.drawable.banner_default);
				imageloader.loadUrl(image, url);
			} else {
				image.setImageResource(R.drawable.banner_default);
			}
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty target_type, or any value other than "url" or "good", makes the tap
					// do nothing.
					if(!StringUtil.isEmpty(entity.target_type)){
						if(entity.target_type.equals("url")){
							// For "url" adverts only an is_jump of exactly "y" opens the web page;
							// anything else, including null, falls through to showing the header
							// image full screen.
							if(entity.is_jump != null && entity.is_jump.equals("y")){
								Intent intent = new Intent(mActivity,AdvertBannerWebViewActivity.class);
								// Needed because mContext is the application context, which can
								// only start an activity in a new task.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("advert_href", entity.url);
								Log.e("advert", "广告链接：" + entity.url);
								intent.putExtra("advert_desc", entity.desc);
								intent.putExtra("advert_img", entity.header);
								intent.putExtra("advert_title", entity.title);
								mContext.startActivity(intent);
							}else{ 
								Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The browser gets a one-element array holding the header image,
								// opened at index 0.
								intent.putExtra("image_browser_imgs",new String[]{entity.header});
								intent.putExtra("iamge_browser_id", 0);
								mContext.startActivity(intent);
							}
						}else if(entity.target_type.equals("good")){ 
							Intent intent = new Intent(mContext,ShopDetailActivity.class);//进入商品详情
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The advert's target_id is sent under the same "fight_id" key that
							// the other adapters use for a goods entry's id.
							intent.putExtra("fight_id", entity.target_id);
							mContext.startActivity(intent);
						}
						
					}
					
				}
			});
			
			((ViewPager) container).addView(mViewList.get(position), 0);

		} catch (Exception e) {
			 
		}

		// Returns the same view object that was added, so the identity test in isViewFromObject
		// matches it; with no views it returns null.
		return mViewList.size() > 0 ? mViewList.get(position) : null;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Page and key are the same object, so a reference comparison is enough.
		return view == obj;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (position >= mViewList.size() && mViewList.size() != 0) {
			position = position % mViewList.size();
		}
		if (position < 0) {
			position = -position;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}

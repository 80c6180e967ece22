/*
 * Pages the detail screen's goods pictures in a ViewPager, one inflated tourism_viewpager_item per
 * entry. A null or empty list still yields one page; instantiateItem then finds no URL and shows
 * banner_default. An entry with an empty header shows banner_default the same way. Each page view
 * serves as its own key, which isViewFromObject compares by identity.
 */
package com.zalvolin.project.base.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.entity.AdvertEntity;
import com.zalvolin.project.base.utils.ImageLoader;

import java.util.List;

/**
 * The goods pictures of the detail screen, one page each (only header is read). Without pictures
 * it shows one default page.
 */
public class ShopDetailBannerAdapter extends PagerAdapter {
	private Activity mActivity;
	private List<AdvertEntity> mList;

	public ShopDetailBannerAdapter(Activity activity, List<AdvertEntity> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		// For example, null or an empty list gives 1 page, and three entries give 3.
		return mList == null || mList.isEmpty() ? 1 : mList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mActivity, R.layout.tourism_viewpager_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.glo_city_banner_img);
		String url = mList == null || mList.isEmpty() ? null : mList.get(position).header;
		if (!StringUtil.isEmpty(url)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.banner_default);
			imageloader.loadUrl(image, url);
		} else {
			image.setImageResource(R.drawable.banner_default);
		}
		// The view is added here and removed in destroyItem, and the returned view is the page
		// key.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}

/*
 * Shows the passed image URLs one per page, starting at the page given by the extra. initData
 * reads the extras after initComponents has found the pager. A missing array becomes empty, so the
 * adapter simply has no pages. Each page is a plain ImageView loaded through the shared
 * ImageLoader with default_shop as the fail image.
 */
package com.zalvolin.project.base.app.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.ui.tools.TopUtil;

/**
 * Full-screen image browser (extras "image_browser_imgs" String[], "iamge_browser_id" the page to
 * start at); an empty entry shows the default picture.
 */
public class ImageBrowserActivity extends BaseVPBActivity {

	private ViewPager viewPager;
	private String[] imgs;

	@Override
	protected void initComponents() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(mActivity, R.id.top_title, "图片浏览");
		imgs = getIntent().getStringArrayExtra("image_browser_imgs");
		if (imgs == null) {
			imgs = new String[0];
		}
		viewPager.setAdapter(new ImgAdapter());
		// Defaults to page 0 when the extra "iamge_browser_id" is absent.
		viewPager.setCurrentItem(getIntent().getIntExtra("iamge_browser_id", 0));
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_image_browser;
	}

	private class ImgAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView per page; it is the key checked by isViewFromObject and is removed
			// again in destroyItem.
			ImageView iv = new ImageView(mContext);
			if (StringUtil.isEmpty(imgs[position])) {
				iv.setImageResource(R.drawable.default_shop);
			} else {
				ImageLoader.getInstance().setDefaultFailImage(R.drawable.default_shop);
				ImageLoader.getInstance().loadUrl(iv, imgs[position]);
			}
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

/*
 * Hosts four NewsFragment pages in a pager under a row of four tab headers, each made of a
 * tappable view, a label and an underline. Headers and pager are kept in step both ways. Tapping
 * header n (1 to 4) colours its label and underline with tab_text_on and the other three with
 * tab_text_off, then moves the pager to position n-1. Selecting a page in the pager applies the
 * same colours from onPageSelected. MyPagerAdapter builds each page with its position as the
 * "type" argument, and initData makes the top return button finish the hosting activity.
 */
package com.zalvolin.project.base.app.fragment.tabthree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.widget.WheelViewPager;

public class TabThreeAFragment extends BaseVPBFragment{
	
	/**
	 * The title is set in initComponents here, and no initData step changes it.
	 */
	private TextView topTitle;
	/**
	 * Its getCount of 4 matches the four header sets below.
	 */
	private MyPagerAdapter adapter;
	private WheelViewPager viewPager;

	/**
	 * Header set N (viewN, newsN, lineN) belongs to pager position N-1. viewN takes the tap, newsN
	 * is the label and lineN the underline, and the label and underline are always given the same
	 * colour.
	 */
	private View view1;
	private TextView news1;
	private View line1;

	private View view2;
	private TextView news2;
	private View line2;

	private View view3;
	private TextView news3;
	private View line3;

	private View view4;
	private TextView news4;
	private View line4;
	
	@Override
	public void initComponents(View rootView) {

		topTitle = (TextView) rootView.findViewById(R.id.top_title);
		topTitle.setText("赚钱-文章分享");

		view1 = rootView.findViewById(R.id.view1);
		news1 = (TextView) rootView.findViewById(R.id.new1);
		line1 = rootView.findViewById(R.id.line1);

		view2 = rootView.findViewById(R.id.view2);
		news2 = (TextView) rootView.findViewById(R.id.new2);
		line2 = rootView.findViewById(R.id.line2);

		view3 = rootView.findViewById(R.id.view3);
		news3 = (TextView) rootView.findViewById(R.id.new3);
		line3 = rootView.findViewById(R.id.line3);

		view4 = rootView.findViewById(R.id.view4);
		news4 = (TextView) rootView.findViewById(R.id.new4);
		line4 = rootView.findViewById(R.id.line4);
		
		viewPager = (WheelViewPager) rootView.findViewById(R.id.viewpager);
		// getFragmentManager() is what the adapter uses to add and remove page fragments.
		// FragmentStatePagerAdapter keeps only the saved state of pages it drops, so getItem may
		// build the same position again.
		adapter = new MyPagerAdapter(getFragmentManager());
		viewPager.setAdapter(adapter);
		
		// Keeps the headers in step when the page changes by swiping. The scroll callbacks are
		// left empty.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each branch paints exactly one header on and the other three off, and a position
				// outside 0 to 3 leaves all colours as they were. Example: position 2 lights news3
				// and line3 and dims sets 1, 2 and 4.
				if(position == 0){
					news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
					line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));

					news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

					news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

					news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));
				}else if(position == 1){
					news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

					news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
					line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));

					news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

					news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));
				}else if(position == 2){
					news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

					news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

					news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
					line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));

					news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));
				}else if(position == 3){
					news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

					news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

					news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
					line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

					news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
					line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Each header click paints its own colours before calling setCurrentItem, so the header
		// row shows the tap without depending on onPageSelected being called.
		view1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
				line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));

				news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				// Position 0 for header set 1. The other three click handlers use 1, 2 and 3 the
				// same way, matching the onPageSelected branches.
				viewPager.setCurrentItem(0);
			}
		});

		view2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
				line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));

				news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				viewPager.setCurrentItem(1);
			}
		});

		view3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
				line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));

				news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				viewPager.setCurrentItem(2);
			}
		});

		view4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
				line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_off));

				news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
				line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));

				viewPager.setCurrentItem(3);
			}
		});
	}

	/**
	 * Unlike the other two fragments in this package, this one keeps the return button visible and
	 * gives it a handler.
	 */
	@Override
	public void initData() {
		// finish() closes the whole hosting activity, not just this fragment.
		findView(R.id.btn_top_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回按钮，关闭页面
                getActivity().finish();
			}
		});
        }


	/**
	 * Fixed four-page adapter. The on-screen labels come from the header TextViews, not from
	 * getPageTitle.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {  
        public MyPagerAdapter(FragmentManager fm) {  
            super(fm);
        }  
  
        @Override  
        public CharSequence getPageTitle(int position) {  
            return "";  
        }  
  
        @Override  
        public int getCount() {  
            // Must stay equal to the number of header sets, because onPageSelected and the click
            // handlers cover positions 0 to 3 only.
            return 4;  
        }   
  
        @Override  
        public Fragment getItem(int position) {
			// A new fragment on every call. The "type" argument carries the position, 0 to 3, for
			// NewsFragment to read from its arguments.
			NewsFragment f = new NewsFragment();
			Bundle b = new Bundle();
			b.putInt("type", position);
			f.setArguments(b);
	        return f;
        }  
  
  
    } 

	@Override
	public int getMainContentViewId() {
		// This layout must contain every id looked up in initComponents, including the four header
		// sets and the viewpager.
		return R.layout.fragment_tab_three_a;
	}
}

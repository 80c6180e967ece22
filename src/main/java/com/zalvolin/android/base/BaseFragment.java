/*
 * Base fragment lifecycle: onAttach keeps the activity as both mActivity and mContext.
 * onCreateView then inflates the layout, passes the root to initComponents, and only after that
 * calls initData, so subclasses can find their views before loading data. findView searches inside
 * that root, so it works only after onCreateView has run.
 */
package com.zalvolin.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates getMainContentViewId(), then runs initComponents(root) and initData().
 */
public abstract class BaseFragment extends Fragment {

	protected Activity mActivity;
	protected Context mContext;
	protected LayoutInflater mInflater;
	private View mRootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		mRootView = inflater.inflate(getMainContentViewId(), container, false);
		initComponents(mRootView);
		initData();
		return mRootView;
	}

	/** 界面布局 */
	protected abstract int getMainContentViewId();

	/** 查找控件 */
	protected abstract void initComponents(View rootView);

	/** 加载数据 */
	protected abstract void initData();

	/** 显示进度条 */
	public void showProgressBar() {
	}

	/** 隐藏进度条 */
	public void hideProgressBar() {
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) mRootView.findViewById(id);
	}
}

/*
 * FragmentActivity counterpart of BaseVPBActivity, with the same resource-name lookups, back
 * button, loading bar and loading dialog. onCreate here does not set up the back button, so a
 * subclass must call the public setReturnBtnEnable() itself once its layout is in place. finish
 * only closes the dialog, while onDestroy writes the MySelfInfo cache and then closes it. onResume
 * reloads that cache.
 */
package com.zalvolin.project.base.app.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvolin.android.base.BaseFragmentActicity;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.widget.LoadingBar;
import com.zalvolin.widget.LoadingDialog;

public abstract class BaseVPBFragmentActivity extends BaseFragmentActicity{

	/** 资源类 */
	protected static String pkgName;
	/**
	 * Shared across all instances and reassigned on each onCreate, so it holds the Resources of
	 * the activity created most recently.
	 */
	protected static Resources resource;
	
	protected View mReturn;
	// 等待效果
	protected LoadingDialog mProgress;
	protected LoadingBar mLoadingBar;
	
	private boolean mReturnEnable = true;//标识返回按钮是否激活
	

	public static class IdentifierType {
		public static final String LAYOUT = "layout";
		public static final String ID = "id";
		public static final String TYPE = "type";
		public static final String DRAWABLE = "drawable";
		public static final String COLOR = "color";
		public static final String STRING = "string";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		resource = getResources();
		pkgName = getPackageName();
		// The static fields are filled before super.onCreate, so getIdentifier already works
		// during the superclass's setup.
		super.onCreate(savedInstanceState);
	}
	

	@Override
	protected Class<?> getResouceClass() {
		return null;
	}

	/**
	 * Resolves a resource id by name and type within the app's package. Resources.getIdentifier
	 * returns 0 when no such resource exists.
	 */
	protected int getIdentifier(String resName, String type) {
		return resource.getIdentifier(resName, type, pkgName);
	}
	
	

	/**
	 * 设置返回按钮的开关
	 */
	public void setReturnBtnEnable(boolean on){
		// Only clears the flag, and true is ignored. The change takes effect only if made before
		// setReturnBtnEnable() runs.
		if(!on){
			mReturnEnable = on;
		}
	}
	
	/** 设置返回按钮 */
	public void setReturnBtnEnable(){
		mReturn = this.findViewById(getIdentifier("btn_top_return", IdentifierType.ID));
		if(null!=mReturn){
			if(!mReturnEnable){
				// INVISIBLE hides the button but keeps its space in the layout.
				mReturn.setVisibility(View.INVISIBLE);
			}else{
				mReturn.setVisibility(View.VISIBLE);
				mReturn.setOnClickListener(new OnReturnClickListener());
				if (mReturn instanceof TextView) {

					String str = getReturnTitle();
					if (!StringUtil.isEmpty(str)) {
						((TextView) mReturn).setText(str);
					}
				}
			}
		}			
	}
	
	private String getReturnTitle() {
		// An absent extra becomes an empty string, which leaves the button's layout text
		// unchanged.
		String title = getIntent().getStringExtra("k_return_title");
		if (title == null) {
			title = "";
		}
		return title;
	}
	
	/**点击后返回*/
	private class OnReturnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v){
			onBackPressed();
		}
	}
	
	/**显示进度条*/
	public void showProgressBar(){
		// Cached after the first successful lookup. A layout without loading_bar makes this call
		// do nothing.
		if(null==mLoadingBar){
			mLoadingBar = (LoadingBar)findViewById(getIdentifier("loading_bar", IdentifierType.ID));
		}
		if(null!=mLoadingBar){
			mLoadingBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**隐藏进度条*/
	public void hideProgressBar(){
		if(null==mLoadingBar){
			mLoadingBar = (LoadingBar)findViewById(getIdentifier("loading_bar", IdentifierType.ID));
		}
		if(null!=mLoadingBar){
			mLoadingBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		MySelfInfo.getInstance().getCache(mContext);
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**显示等待框*/
	public void showProgressDialog(){
		showProgressDialog("");
	}
	
	/**显示等待框*/
	public void showProgressDialog(String message){
		// Every call replaces mProgress, so dismissProgressDialog closes only the dialog stored
		// last.
		mProgress = LoadingDialog.getDialog(mActivity);
		if(StringUtil.isEmpty(message)){
			message = getString(getIdentifier("common_loading", IdentifierType.STRING));
		}
		mProgress.setMessage(message);
		mProgress.show();
	}
	
	/**去掉等待框*/
	public void dismissProgressDialog(){
		if(mProgress!=null){
			if(mProgress.isShowing()){
				mProgress.dismiss();
			}
		}
	}

	@Override
	public void finish(){
		super.finish();		
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MySelfInfo.getInstance().writeToCache(mContext);
		dismissProgressDialog();
	}
}

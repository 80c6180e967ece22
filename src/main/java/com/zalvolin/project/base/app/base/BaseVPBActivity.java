/*
 * Base activity that adds a back button, a loading bar and a loading dialog, all looked up by
 * resource name rather than by generated ids. onCreate stores the package name and Resources in
 * static fields before calling the superclass, then configures the back button. onResume reloads
 * the MySelfInfo cache, and finish and onDestroy write it back and close the dialog.
 */
package com.zalvolin.project.base.app.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvolin.android.base.BaseActivity;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.widget.LoadingBar;
import com.zalvolin.widget.LoadingDialog;

public abstract class BaseVPBActivity extends BaseActivity{

	/** 资源类 */
	protected static String pkgName;
	/**
	 * Static and reassigned in every onCreate, so all instances share the values stored by the
	 * most recently created activity.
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
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so btn_top_return is only found if the content view is in
		// place by then. Because the flag is read only here, setReturnBtnEnable(false) must be
		// called before this point to hide the button.
		setReturnBtnEnable();		
	}
	

	@Override
	protected Class<?> getResouceClass() {
		return null;
	}

	@Override
	protected int getIdentifier(String resName, String type) {
		return resource.getIdentifier(resName, type, pkgName);
	}
	
	

	/**
	 * 设置返回按钮的开关
	 */
	public void setReturnBtnEnable(boolean on){
		// Only ever clears the flag: passing true is ignored, so once disabled the button stays
		// disabled for this activity.
		if(!on){
			mReturnEnable = on;
		}
	}
	
	/** 设置返回按钮 */
	private void setReturnBtnEnable(){
		mReturn = this.findViewById(getIdentifier("btn_top_return", IdentifierType.ID));
		// If no return view is found, all back-button setup is skipped.
		if(null!=mReturn){
			if(!mReturnEnable){
				mReturn.setVisibility(View.INVISIBLE);
			}else{
				mReturn.setVisibility(View.VISIBLE);
				mReturn.setOnClickListener(new OnReturnClickListener());
				if (mReturn instanceof TextView) {

					// The title comes from the intent extra k_return_title. An absent or empty
					// value keeps the text from the layout.
					String str = getReturnTitle();
					if (!StringUtil.isEmpty(str)) {
						((TextView) mReturn).setText(str);
					}
				}
			}
		}			
	}
	
	private String getReturnTitle() {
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
		// The bar is looked up lazily and cached. If the layout has no loading_bar view, the
		// lookup repeats on each call and nothing is shown.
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
	protected void onResume()
	{
		MySelfInfo.getInstance().getCache(mContext);
		super.onResume();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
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
		// mProgress is replaced on every call, so dismissProgressDialog acts only on the dialog
		// stored last.
		mProgress = LoadingDialog.getDialog(mActivity);
		// An empty message falls back to the common_loading string resource.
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
		// The dialog is dismissed here and again in onDestroy, and the cache is written in both.
		// The isShowing check makes the second dismissal do nothing.
		dismissProgressDialog();
		MySelfInfo.getInstance().writeToCache(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDialog();
		MySelfInfo.getInstance().writeToCache(mContext);
	}
}

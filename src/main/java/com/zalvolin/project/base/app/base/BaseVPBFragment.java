/*
 * Fragment base with the same loading bar and loading dialog helpers as the activity bases. It
 * looks up R.id.loading_bar directly in the host activity's layout. onResume reloads the
 * MySelfInfo cache before the superclass runs, and onDestroy writes the cache back before the
 * superclass runs.
 */
package com.zalvolin.project.base.app.base;

import android.view.View;

import com.zalvolin.android.base.BaseFragment;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.widget.LoadingBar;
import com.zalvolin.widget.LoadingDialog;

public abstract class BaseVPBFragment extends BaseFragment
{

	// 等待效果
	protected LoadingDialog mProgress;
	protected LoadingBar mLoadingBar;
	
	/**显示进度条*/
	@Override
	public void showProgressBar(){
		if(null==mLoadingBar){
			// getActivity() is used directly, so these calls need the fragment to be attached to
			// an activity.
			mLoadingBar = (LoadingBar)getActivity().findViewById(R.id.loading_bar);
		}
		if(null!=mLoadingBar){
			mLoadingBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**隐藏进度条*/
	@Override
	public void hideProgressBar(){
		if(null==mLoadingBar){
			mLoadingBar = (LoadingBar)getActivity().findViewById(R.id.loading_bar);
		}
		if(null!=mLoadingBar){
			mLoadingBar.setVisibility(View.GONE);
		}
	}
	

	/**显示等待框*/
	public void showProgressDialog(){
		showProgressDialog("");
	}
	
	/**显示等待框*/
	public void showProgressDialog(String message){
		mProgress = LoadingDialog.getDialog(mActivity);
		if(StringUtil.isEmpty(message)){
			// Unlike the activity bases, the empty-message fallback here is a fixed literal, not
			// the common_loading resource.
			message = "数据加载中,请稍后...";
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
	public void onResume()
	{
		MySelfInfo.getInstance().getCache(mContext);
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		MySelfInfo.getInstance().writeToCache(mContext);
		super.onDestroy();
	}
	
	
	
}

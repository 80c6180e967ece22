/*
 * Shows a paged list of ShareEntity rows fetched through AppBo.getBaskList, with pull-down reload
 * and footer load-more. initData reads optional filters from the host activity's intent and loads
 * page 1. The refresh listener calls loadMore, which sets currentPage before refresh sends a
 * request whose DataCallBack records that page. Each answer's baskList array is parsed into rows,
 * and the footer is shown or hidden by whether a full 10 came back. refreshNewsList then replaces
 * the list on page 1 or appends on later pages, and an answer for a page that is no longer current
 * is dropped.
 */
package com.zalvolin.project.base.app.fragment.tabthree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.MyShareAdapter;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.ShareEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShareMainFragment extends BaseVPBFragment {

    // 顶部标题相关
    private TextView leftView;
    private TextView titleTv;

    /**
     * Static, so one value is shared by every instance of this class and outlives any one
     * fragment. loadMore writes it, and DataCallBack compares against it.
     */
    private static int currentPage = 1;

    // 数据显示
    private PullToRefreshListView mLsvMsgCenter;
    private MyShareAdapter newsAdapter;

    /**
     * Empty filters are passed to the request unchanged, so the screen asks for the unfiltered
     * list unless the host's from_type (1 user_id, 2 goods_fight_id) sets one.
     */
    private String goods_fight_id = "";
    private String target_user_id = "";

    /**
     * Read once in initData. Any value other than 1 or 2 leaves both filters empty.
     */
    private int fromType;

    @Override
    public void initComponents(View rootView) {
        // 初始化页面
        mLsvMsgCenter = (PullToRefreshListView) rootView.findViewById(R.id.lsv_common);
        //初始化时底部没有跟多,隐藏footer刷新
        mLsvMsgCenter.hideFooterRefresh(true);
        //设置footer视图不自动刷新
        mLsvMsgCenter.enableAutoRefreshFooter(false);

        mLsvMsgCenter.setOnItemClickListener(mItemClickListener);
        mLsvMsgCenter.setOnRefreshListener(mRefreshListener);

        //刷新时不能滑动
        mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);


        // Later reads and updates reach this adapter through mLsvMsgCenter.getRefreshAdapter().
        newsAdapter = new MyShareAdapter(getActivity());
        mLsvMsgCenter.setRefreshAdapter(newsAdapter);

        leftView = (TextView) rootView.findViewById(R.id.btn_top_return);
        leftView.setVisibility(View.INVISIBLE);
        titleTv = (TextView) rootView.findViewById(R.id.top_title);
    }

    @Override
    public void initData() {
        titleTv.setText("晒单");

        // Defaults to 0 when the intent carries no from_type.
        fromType = getActivity().getIntent().getIntExtra("from_type", 0);
        if (fromType == 1) {
            // getStringExtra returns null when the key is absent, and that value is then passed to
            // the request as it is.
            target_user_id = getActivity().getIntent().getStringExtra("user_id");
        } else if (fromType == 2) {
            goods_fight_id = getActivity().getIntent().getStringExtra("goods_fight_id");
        }
        // Whichever callback arrives first closes this dialog, success or network error, stale or
        // not.
        showProgressDialog();
        loadMore(1);

    }


    /**
     * A new instance is made per request inside refresh, right after loadMore has set currentPage.
     * Example: page 2 is in flight and the user pulls down, so currentPage becomes 1; the page-2
     * answer then has page 2 != 1 and is ignored.
     */
    private class DataCallBack implements HttpCallBack<BaseResp> {

        // The page this request asked for; an answer overtaken by a later request is dropped.
        private final int page = currentPage;

        @Override
        public void call(BaseResp response) {
            dismissProgressDialog();
            if (page != currentPage) {
                return;
            }
            // Either the success flag or a status of "0" counts as success. The data is a JSON
            // object whose baskList field holds the row array.
            if(response.isSuccess() || response.getStatus().equals("0")){ // 数据查询成功
                JSONArray json = JSONArray.parseArray(JSONObject.parseObject(response.getData()).getString("baskList"));
                List<ShareEntity> newsData = new ArrayList<>();

                if (json.size() > 0) {
                    for (int i = 0; i < json.size(); i++) {
                        JSONObject singleRow = json.getJSONObject(i);
                        ShareEntity entity = JsonUtil.toObject(singleRow.toString(), ShareEntity.class);
                        newsData.add(entity);
                    }
                    // 10 is taken as the page size, so a shorter page marks the end. Example: page
                    // 3 returning 7 rows hides the footer, turns off auto-load and shows the end
                    // toast, while 10 rows keep the footer active for page 4.
                    if (json.size() < 10) {
                        mLsvMsgCenter.hideFooterRefresh(true);
                        mLsvMsgCenter.enableAutoRefreshFooter(false);
                        if(currentPage != 1){
                            ToastUtil.showShort("到底了");
                        }
                    } else {
                        mLsvMsgCenter.hideFooterRefresh(false);
                        mLsvMsgCenter.enableAutoRefreshFooter(true);
                    }
                } else {
                    // An empty later page ends paging. An empty page 1 leaves the footer as it
                    // was, but the empty list still reaches refreshNewsList, which clears the rows
                    // already shown.
                    if(currentPage != 1){
                        ToastUtil.showShort("到底了");
                        mLsvMsgCenter.hideFooterRefresh(true);
                        mLsvMsgCenter.enableAutoRefreshFooter(false);
                    }
                }
                refreshNewsList(newsData);
            }else{
                ToastUtil.showShort("数据请求失败");
            }
            // Reached for both success and failure answers, but not for a dropped stale answer,
            // which returns earlier.
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
        }

        @Override
        public void progress(Object... obj) {

        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
            // A failed later page (still the latest asked) is stepped back, so the next load asks
            // for it again.
            if(page != 1 && page == currentPage){
                currentPage -= 1;
            }
            ToastUtil.showShort("网络异常");
        }
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 需减去头部视图的数量
            ShareEntity item = (ShareEntity) mLsvMsgCenter.getRefreshAdapter()
                    .getItem(position - mLsvMsgCenter.getRefreshableView().getHeaderViewsCount());
        }
    };

    private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {

        @Override
        public void onRefreshFooter() {
            loadMore(2);
        }

        @Override
        public void onRefresh() {
            loadMore(1);
        }
    };

    private void loadMore(int mode) {
        // Mode 1 (first load and pull-down) restarts at page 1, and mode 2 (footer) asks for the
        // next page. Any other mode resends the current page unchanged.
        switch (mode) {
            case 1:
                currentPage = 1;
                break;
            case 2:
                // The page is advanced before the request; a network error steps it back.
                currentPage += 1;
                break;
        }
        refresh();
    }

    private void refresh() {
        // The empty-string filters are sent as they are when fromType set neither.
        AppBo.newInstance(mContext).getBaskList(new DataCallBack(), goods_fight_id, target_user_id, currentPage);
    }

    private void refreshNewsList(List<ShareEntity> list) {
        // Only the latest request's answer gets here, so currentPage is the page it asked for.
        if(currentPage == 1){
            // The adapter's list is cleared before addItemsToHead, so a reload replaces the rows
            // instead of stacking them on the old ones.
            mLsvMsgCenter.getRefreshAdapter().getItemList().clear();
            mLsvMsgCenter.addItemsToHead(list);
        }else{
            mLsvMsgCenter.addItemsToFoot(list);
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.act_my_share;
    }
}

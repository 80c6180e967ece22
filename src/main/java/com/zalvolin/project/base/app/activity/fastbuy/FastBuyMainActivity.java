/*
 * Shows speed-buy goods in a two-column grid, one page at a time, filtered by how many people a
 * good needs (2, 3 or 5). The header tabs, pull-to-refresh and onResume all call loadMore, which
 * resets or advances currentPage and then calls refresh to send the request through AppBo. Each
 * request gets its own DataCallBack, whose number is checked against requestNum so that only the
 * newest reply fills the shared data list and sets the footer state. FastBuyMainAdapter reads that
 * same list, so new rows appear once notifyDataSetChanged is called on that adapter.
 */
package com.zalvolin.project.base.app.activity.fastbuy;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabone.CommonQuestionActivity;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.app.base.GridAdapter;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.ui.tools.TopUtil;

import java.util.ArrayList;
import java.util.List;

public class FastBuyMainActivity extends BaseVPBActivity {

    private PullToRefreshListView mLsvMsgCenter;
    private String orderName = "now_people", orderRule = "desc";
    private FastBuyMainAdapter adapter;
    /**
     * Static, so every instance of this activity shares one value. loadMore(1) sets it back to 1
     * before each fresh load.
     */
    private static int currentPage = 1;
    /**
     * Counts the page requests; only the reply to the latest one is shown.
     */
    private int requestNum = 0;
    /**
     * The same list object is handed to FastBuyMainAdapter, so it must be changed in place with
     * clear and add, never reassigned.
     */
    private List<ShopEntity> data = new ArrayList<>();
    private GridAdapter gadapter;//设置GirdView布局的适配器
    /**
     * Filter sent with every request. The header tabs set it to "2", "3" or "5", and it starts at
     * "2".
     */
    private String needPeople = "2";
    private View view1, view2, view3, line1, line2, line3;
    private TextView twoPeopleTv, threePeopleTv, fivePeopleTv;

    private ImageView topRight;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_fast_buy_main;
    }

    @Override
    protected void initComponents() {

        topRight = (ImageView) findViewById(R.id.top_right);
        topRight.setVisibility(View.VISIBLE);
        topRight.setImageResource(R.drawable.sugou_04);
        mLsvMsgCenter = (PullToRefreshListView) findViewById(R.id.lsv_common);
        // The footer stays hidden and auto-loading stays off until a reply brings back a full page
        // of 10 or more rows.
        mLsvMsgCenter.hideFooterRefresh(true);
        mLsvMsgCenter.enableAutoRefreshFooter(false);
        mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
        mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);

        adapter = new FastBuyMainAdapter(this, data);
        // The list is given the grid wrapper rather than the row adapter, and the wrapper lays the
        // rows out in two columns.
        gadapter = new GridAdapter(mContext, adapter);
        gadapter.setNumColumns(2); //设置列数量=2
        mLsvMsgCenter.setAdapter(gadapter);
        initHeaderView();

        topRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FastBuyMainActivity.this, CommonQuestionActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initHeaderView() {
        View headerView = View.inflate(mContext, R.layout.widget_fast_buy_main_header, null);

        view1 = headerView.findViewById(R.id.view1);
        twoPeopleTv = (TextView) headerView.findViewById(R.id.twoPeopleTv);
        line1 = headerView.findViewById(R.id.line1);

        view2 = headerView.findViewById(R.id.view2);
        threePeopleTv = (TextView) headerView.findViewById(R.id.threePeopleTv);
        line2 = headerView.findViewById(R.id.line2);

        view3 = headerView.findViewById(R.id.view3);
        fivePeopleTv = (TextView) headerView.findViewById(R.id.fivePeopleTv);
        line3 = headerView.findViewById(R.id.line3);

        // The header with the three people-count tabs scrolls with the list, above the goods.
        mLsvMsgCenter.addHeaderView(headerView);

        // Each of the three tab listeners marks its own text and underline as selected, resets the
        // other two, sets needPeople and reloads from page 1.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoPeopleTv.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                threePeopleTv.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                fivePeopleTv.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                needPeople = "2";
                loadMore(1);
            }
        });

        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoPeopleTv.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                threePeopleTv.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                fivePeopleTv.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                needPeople = "3";
                loadMore(1);
            }
        });

        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoPeopleTv.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                threePeopleTv.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                fivePeopleTv.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));

                needPeople = "5";
                loadMore(1);
            }
        });

    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "速购");
        // The dialog is dismissed by DataCallBack, on a reply or a network error.
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        // Runs on first display and again on every return to this screen, so the grid is always
        // reloaded from page 1.
        loadMore(1);
        super.onResume();
    }

    // mode 1: reload from the first page, mode 2: load the next page
    private void loadMore(int mode) {
        // Example: loadMore(2) at page 3 requests page 4. Any mode other than 1 or 2 resends the
        // current page without changing it.
        switch (mode) {
            case 1:
                currentPage = 1;
                // The rows are dropped now, but the adapter is only told when the reply arrives.
                data.clear();
                break;
            case 2:
                currentPage++;
                break;
        }
        refresh();
    }

    private void refresh() {

        // The request uses needPeople and currentPage as they are at this moment, and a fresh
        // DataCallBack is created for its reply.
        AppBo.newInstance(mContext).getSpeedGoodsList(new DataCallBack(), needPeople, currentPage);

    }

    private void refreshNewsList() {
        adapter.notifyDataSetChanged();
    }

    private class DataCallBack implements HttpCallBack<BaseResp> {

        /**
         * Set when refresh builds the callback, by incrementing requestNum, so the nth request
         * holds n. For example, three quick tab taps create callbacks 1, 2 and 3, and only the
         * reply to 3 is used.
         */
        private int num = ++requestNum;

        @Override
        public void call(BaseResp response) {
            // A stale reply is ignored completely: it neither dismisses the dialog nor ends the
            // refresh indicators, because the newest callback does that.
            if (num != requestNum) {
                return;
            }
            dismissProgressDialog();
            // Either isSuccess() or a status of "0" counts as success.
            if (response.isSuccess() || response.getStatus().equals("0")) {
                // If getData() yields no object, root is null and the next line throws.
                JSONObject root = JSONObject.parseObject(response.getData());
                // A missing or empty "goodsList" goes to the else branch below.
                JSONArray json = JSONArray.parseArray(root.getString("goodsList"));

                if (null != json && json.size() > 0) {
                    JSONObject singleRow = null;
                    for (int i = 0; i < json.size(); i++) {
                        singleRow = json.getJSONObject(i);
                        ShopEntity entity = JsonUtil.toObject(singleRow.toString(), ShopEntity.class);
                        data.add(entity);
                    }

                    // Fewer than 10 rows marks the last page. For example, page 3 returning 4 rows
                    // turns the footer off and shows the end toast, which is never shown for page
                    // 1. A full page turns the footer and auto-load back on for the next
                    // loadMore(2).
                    if (json.size() < 10) {
                        mLsvMsgCenter.hideFooterRefresh(true);
                        mLsvMsgCenter.enableAutoRefreshFooter(false);
                        if (currentPage != 1) {
                            ToastUtil.showShort("到底了");
                        }
                    } else {
                        mLsvMsgCenter.hideFooterRefresh(false);
                        mLsvMsgCenter.enableAutoRefreshFooter(true);
                    }
                } else {
                    // An empty first page means there are no goods at all, while an empty later
                    // page means the end of the list.
                    if (currentPage == 1) {
                        ToastUtil.showShort("暂无商品");
                    }
                    else {
                        ToastUtil.showShort("到底了");
                    }
                    mLsvMsgCenter.hideFooterRefresh(true);
                    mLsvMsgCenter.enableAutoRefreshFooter(false);
                }
            } else {
                ToastUtil.showShort("数据请求失败");
            }
            // Runs for every reply that is not stale, so the grid is redrawn and both refresh
            // indicators leave their loading state.
            refreshNewsList();
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
        }

        /**
         * A network error ends the loading as call does and steps the page back, so the failed page
         * is asked again.
         */
        @Override
        public void onNetWorkError() {
            if (num != requestNum) {
                return;
            }
            dismissProgressDialog();
            refreshNewsList();
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
            // Page 1 is never stepped below 1. For example, a failed load of page 4 leaves
            // currentPage at 3, so the next footer pull asks for 4 again.
            if (currentPage > 1) {
                currentPage--;
            }
            ToastUtil.showShort("网络异常");
        }

        @Override
        public void progress(Object... obj) {
        }
    }

    /**
     * Pulling the footer loads the next page, and pulling from the top reloads from page 1.
     */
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
}

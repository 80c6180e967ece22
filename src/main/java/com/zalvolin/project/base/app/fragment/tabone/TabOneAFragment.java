/*
 * Builds the home tab: a pull-to-refresh list of goods in two columns, under a header that holds
 * an auto-playing banner, a scrolling winner notice, a grid of recent results, four sort tabs and
 * shortcut entries. Loading runs in two chained requests: getIndexData fills the header through
 * SetCallBack, whose success path calls loadMore(1), which asks for a goods page through
 * DataCallBack using the shared orderName, orderRule and currentPage. A pull-down, a tap on a sort
 * tab, a footer load-more or a RefreshMainInfoMgr notification each re-enters this chain at the
 * index step or at the goods step. Banner autoplay is driven by uiHandler, mRun and selectIndex,
 * and BannerPageListener keeps it going. requestNum makes sure only the newest goods request
 * updates the list.
 */
package com.zalvolin.project.base.app.fragment.tabone;

import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.adapter.BannerAdapter;
import com.zalvolin.project.base.adapter.TabOneAdapter;
import com.zalvolin.project.base.adapter.TabOneLastGAdapter;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.app.activity.fastbuy.FastBuyMainActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.monthcard.MonthCardMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.DaZhuanPanActivity;
import com.zalvolin.project.base.app.activity.tabone.FenLeiMainActivityNew;
import com.zalvolin.project.base.app.activity.tabone.ProductsSearchActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.app.base.GridAdapter;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshMainInfoMgr;
import com.zalvolin.project.base.datamgr.RefreshMoreFightMgr;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;
import com.zalvolin.project.base.entity.AdvertEntity;
import com.zalvolin.project.base.entity.RadioEntity;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.entity.TabEntity;
import com.zalvolin.project.base.entity.WinKonwEntity;
import com.zalvolin.project.base.widget.WheelViewPager;
import com.zalvolin.project.base.widget.marqueeview.MarqueeView;
import com.zalvolin.pulltorefresh.library.PullToRefreshListView;
import com.zalvolin.widget.GridNoScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabOneAFragment extends BaseVPBFragment implements View.OnClickListener {

    private ImageView bannerIndicator = null;

    private LinearLayout mBannerIndicatorGroupLayout;
    private TextView mBannerTitle;
    private WheelViewPager mBannerViewPager;
    private View titleView;

    private BannerAdapter mViewPagerAdapter;
    private ImageView[] bannerIndicatorViews;
    private PullToRefreshListView mLsvMsgCenter;
    private TabOneAdapter adapter;
    private GridAdapter gadapter;
    /**
     * Autoplay interval in milliseconds, used both when the banner is built and each time a page
     * is selected.
     */
    private int mDelayTime = 3000;
    /**
     * Static, so the page number is shared by every instance of this fragment class; loadMore sets
     * it, and DataCallBack reads it and rolls it back after a network error.
     */
    private static int currentPage = 1;
    private Runnable mRunnable;
    /**
     * Next banner page for autoplay to show; mRun advances it and onPageSelected resets it to the
     * page actually shown.
     */
    private int selectIndex = 0;
    /**
     * Replaced, not appended to, by each successful index reply; the banner handler and the page
     * listener both read its size.
     */
    private List<AdvertEntity> advs = new ArrayList<AdvertEntity>();
    private List<WinKonwEntity> lastData=new ArrayList<>();
    private List<RadioEntity> radioData=new ArrayList<>();
    private List<TabEntity> tabData=new ArrayList<>();
    private List<ShopEntity> data=new ArrayList<>();

    private MarqueeView tvNotice;
    private GridNoScrollView lastResultG;
    private TabOneLastGAdapter lastAdapter;
    private ImageView peiZhiIv;
    private TextView peiZhiTv;
    private View view1,view2,view3,view4;
    private View line1,line2,line3,line4;
    private TextView news1,news2,news3,news4;
    private ImageView jinDu3,jinDu4;
    private View tabOneView,topSearchView,tabView;
    /**
     * The default sort matches the first sort tab, so the first goods request and a view1 tap ask
     * for the same order.
     */
    private String orderName="now_people";
    private String orderRule="desc";
    /**
     * Direction memory for the two toggling sort tabs; an empty value means the tab has not been
     * tapped since another tab was chosen.
     */
    private String progressRule="",needPeopleRule="";
    private boolean isRefresh=false;
    /**
     * Kept so that onDestroyView can unregister the same instance that initData registered.
     */
    private DataSetObserver mainInfoObserver;
    /**
     * Counts the goods page requests; only the reply to the latest one is shown.
     */
    private int requestNum=0;

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_tab_one_a;
    }

    @Override
    public void initComponents(View v) {
        topSearchView= v.findViewById(R.id.tab_one_search_ll);
        topSearchView.setOnClickListener(this);
        v.findViewById(R.id.top_right_s).setOnClickListener(this);
        mLsvMsgCenter=(PullToRefreshListView)v.findViewById(R.id.lsv_common);
        // The paging footer starts hidden with auto-load off; DataCallBack turns it on only after
        // a page returns 10 or more goods.
        mLsvMsgCenter.hideFooterRefresh(true);
        mLsvMsgCenter.enableAutoRefreshFooter(false);
        mLsvMsgCenter.setOnRefreshListener(mRefreshListener);
        mLsvMsgCenter.setScrollingWhileRefreshingEnabled(false);

        // The adapter holds the same data list object that DataCallBack fills and loadMore clears,
        // so those changes show once the adapter is notified.
        adapter=new TabOneAdapter(getActivity(),data);
        // gadapter, built over adapter with two columns, is the adapter the list view actually
        // holds.
        gadapter=new GridAdapter(mContext,adapter);
        gadapter.setNumColumns(2);

        mLsvMsgCenter.setAdapter(gadapter);
        titleView=v.findViewById(R.id.rl_main_header);
        v.findViewById(R.id.cardIv).setOnClickListener(this);
        // initHeaderView adds the header to mLsvMsgCenter, so it must run after the list view has
        // been found.
        initHeaderView();
    }

    private int computeScrollY(int firstVisibleItem, View firstVisibleChild) {
        int height = 0;
        int itemRecored = 0;
        for (int i = 0; i <= firstVisibleItem; i++) {
            Integer heightItem = mItemHeights.get(i);
            if (null != heightItem) {
                height += heightItem;
                itemRecored++;
            }
        }

        // No measured items yet
        if (itemRecored == 0) {
            return 0;
        }

        //Average height.
        int averageItemHeight = height / itemRecored;

        //Estimated height of the items not measured.
        int invisibleItemsHeight = (firstVisibleItem + 1 - itemRecored) * averageItemHeight;

        //Real scroll y is an estimate.
        int scrollY = height + invisibleItemsHeight - firstVisibleChild.getBottom();

        return scrollY;
    }

    private Map<Integer, Integer> mItemHeights = new HashMap<Integer, Integer>();

    @Override
    public void initData() {
        // The dialog stays up across both chained requests: a successful SetCallBack does not
        // dismiss it, and the goods reply handled by DataCallBack does.
        showProgressDialog();
        AppBo.newInstance(mContext).getIndexData(new SetCallBack());
        // Any notifyDataSetChanged on the manager reloads the whole index, which in turn reloads
        // the header and the first goods page.
        RefreshMainInfoMgr.newInstance().registerDataSetObserver(mainInfoObserver=new DataSetObserver() {
            @Override
            public void onChanged() {
                // isRefresh lets only one index request from the observer be in flight.
                // SetCallBack clears it on any response or network error.
                if (!isRefresh) {
                    isRefresh=true;
                    AppBo.newInstance(mContext).getIndexData(new SetCallBack());
                }
            }
        });
    }

    private void initHeaderView() {
        // Inflated with a null root, so its layout params come from addHeaderView.
        View headview = mInflater.inflate(R.layout.widget_tab_one_header, null);
        mBannerViewPager = (WheelViewPager) headview.findViewById(R.id.home_bannerviewpager);
        mBannerIndicatorGroupLayout = (LinearLayout) headview.findViewById(R.id.home_banner_indicator_group);
        mBannerTitle=(TextView) headview.findViewById(R.id.banner_banner_title);
        mLsvMsgCenter.addHeaderView(headview);

        tvNotice = (MarqueeView) headview.findViewById(R.id.tv_notice);
        lastResultG=(GridNoScrollView)headview.findViewById(R.id.new_result);
        peiZhiIv=(ImageView) headview.findViewById(R.id.pzIcon);
        peiZhiTv=(TextView) headview.findViewById(R.id.pzName);
        view1=headview.findViewById(R.id.view11);
        news1=(TextView) headview.findViewById(R.id.new1);
        line1=headview.findViewById(R.id.line1);
        view2=headview.findViewById(R.id.view21);
        news2=(TextView) headview.findViewById(R.id.new2);
        line2=headview.findViewById(R.id.line2);
        view3=headview.findViewById(R.id.view31);
        news3=(TextView) headview.findViewById(R.id.new3);
        line3=headview.findViewById(R.id.line3);
        view4=headview.findViewById(R.id.view41);
        news4=(TextView) headview.findViewById(R.id.new4);
        line4=headview.findViewById(R.id.line4);
        jinDu3=(ImageView) headview.findViewById(R.id.jindu1);
        jinDu4=(ImageView) headview.findViewById(R.id.jindu2);
        // The header entries with ids view1 to view4 go to onClick and open other screens; the
        // sort tabs view11 to view41 get their own listeners in initListener.
        tabOneView= headview.findViewById(R.id.view1);
        tabOneView.setOnClickListener(this);
        tabView=headview.findViewById(R.id.view2);
        tabView.setOnClickListener(this);
        headview.findViewById(R.id.view3).setOnClickListener(this);
        headview.findViewById(R.id.view4).setOnClickListener(this);

        TextView moreTv = (TextView) headview.findViewById(R.id.moreTv);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies RefreshMoreFightMgr observers; this fragment does nothing else on
                // the tap.
                RefreshMoreFightMgr.newInstance().notifyDataSetChanged();
            }
        });
        initListener();
        tvNotice.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // SetCallBack builds the marquee text list in the same order as radioData, so the
                // clicked position picks the matching entity.
                RadioEntity entity=radioData.get(position);
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fight_id", entity.id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The notice flips only while the fragment is started; onStop halts it.
        tvNotice.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        tvNotice.stopFlipping();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RefreshMainInfoMgr.newInstance().unregisterObserver(mainInfoObserver);
        // A null token removes every pending runnable and message, which stops banner autoplay
        // before the header views go away.
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void initListener(){
        // The view1 and view2 tabs use a fixed descending order and clear both toggle rules and
        // both arrow icons, so the next tap on view3 or view4 starts again from "desc".
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line4.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                jinDu3.setImageResource(R.drawable.cont_updown);
                jinDu4.setImageResource(R.drawable.cont_updown);
                orderName="now_people";
                orderRule="desc";
                progressRule="";
                needPeopleRule="";
                // Mode 1 restarts at page 1 with an emptied list, using the sort just chosen.
                loadMore(1);
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line4.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                jinDu3.setImageResource(R.drawable.cont_updown);
                jinDu4.setImageResource(R.drawable.cont_updown);
                orderName="create_time";
                orderRule="desc";
                progressRule="";
                needPeopleRule="";
                // Same reset as view1, but sorted by creation time.
                loadMore(1);
            }
        });
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line4.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                // Only the other toggling tab's arrow is reset; this tab's arrow is set below by
                // the chosen direction.
                jinDu4.setImageResource(R.drawable.cont_updown);
                orderName="progress";
                needPeopleRule="";
                // The first tap, or a tap while the current direction is "asc", sends "desc". Only
                // a tap while the direction is "desc" switches it to "asc". needPeopleRule is cleared
                // so the other sortable tab starts over from "desc".
                if (!StringUtil.isEmpty(progressRule)&&!progressRule.equals("asc")) {
                    progressRule = "asc";
                    jinDu3.setImageResource(R.drawable.cont_updown_1);
                }else {
                    progressRule = "desc";
                    jinDu3.setImageResource(R.drawable.cont_updown_2);
                }
                // orderRule is the value that refresh actually sends.
                orderRule=progressRule;
                loadMore(1);
            }
        });
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news1.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line1.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news2.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line2.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news3.setTextColor(mContext.getResources().getColor(R.color.tab_text_off));
                line3.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f4f4));
                news4.setTextColor(mContext.getResources().getColor(R.color.tab_text_on));
                line4.setBackgroundColor(mContext.getResources().getColor(R.color.tab_text_on));
                jinDu3.setImageResource(R.drawable.cont_updown);
                orderName="need_people";
                progressRule="";
                // This branch tests orderRule, not needPeopleRule as the view3 branch tests
                // progressRule. So the direction toggles against whatever rule was last sent, and
                // the first tap after needPeopleRule is cleared always sends "desc".
                if (!StringUtil.isEmpty(needPeopleRule)&&!orderRule.equals("asc")) {
                    needPeopleRule = "asc";
                    jinDu4.setImageResource(R.drawable.cont_updown_1);
                }else {
                    needPeopleRule = "desc";
                    jinDu4.setImageResource(R.drawable.cont_updown_2);
                }
                orderRule=needPeopleRule;
                loadMore(1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // These ids belong to the header entries and the top-bar icons, not to the sort tabs,
        // which have their own listeners.
        int id = v.getId();
        if (id == R.id.tab_one_search_ll) {
            Intent intent = new Intent(getActivity(), FenLeiMainActivityNew.class);
            startActivity(intent);
        } else if (id == R.id.view1) {
            Intent intent = new Intent(getActivity(), FastBuyMainActivity.class);
            startActivity(intent);
        } else if (id == R.id.view2) {
            Intent intent = new Intent(getActivity(), FenLeiMainActivityNew.class);
            startActivity(intent);
        } else if (id == R.id.view3) {
            Intent intent = new Intent(getActivity(), DaZhuanPanActivity.class);
            startActivity(intent);
        } else if (id == R.id.view4) {
            // Signing in needs a logged-in user; without one, a "please log in first" toast shows,
            // LoginActivity opens and no request is sent.
            if (MySelfInfo.getInstance().getUser() == null) {
                ToastUtil.showShort("请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            showProgressDialog("签到中...");
            // SignCallBack dismisses this dialog on every outcome.
            AppBo.newInstance(mContext).signIn(new SignCallBack());
        } else if (id == R.id.top_right_s) {
            Intent intent = new Intent(getActivity(), ProductsSearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.cardIv) {
            // The month-card entry uses the same login check, but it starts LoginActivity through
            // the activity with FLAG_ACTIVITY_NEW_TASK and does not return early.
            if (MySelfInfo.getInstance().getUser() ==null) {
                ToastUtil.showShort("请先登录");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(), MonthCardMainActivity.class);
                startActivity(intent);
            }
        }
    }

    /****************
     *
     * 发起手Q客户端申请加群流程。
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended unencoded to the end of a fixed URI. startActivity throws
        // ActivityNotFoundException when no installed app handles the URI; that exception, like
        // any other, turns into false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Mode 1 resets to page 1 and empties data, and mode 2 moves to the next page; any other value
     * re-requests the current page unchanged. Example: with pages 1 and 2 loaded, mode 2 sets
     * currentPage to 3, and that page is appended to data.
     */
    private void loadMore(int mode) {
        switch (mode) {
            case 1:
                currentPage = 1;
                data.clear();
                break;
            case 2:
                currentPage++;
                break;
        }
        refresh();
    }

    private void refresh() {
        // Each call creates a new DataCallBack, which bumps requestNum, so a reply still pending
        // from an earlier call is ignored.
        AppBo.newInstance(mContext).getIndexGoodsList(new DataCallBack(),orderName,orderRule,currentPage);

    }

    private void refreshNewsList() {
        // Only the inner adapter is notified; gadapter was built over it.
        adapter.notifyDataSetChanged();
    }

    private void initBanner(List<AdvertEntity> list) {
        // pageCount is at least 1 even for a null or empty list, so the indicator array always has
        // a slot. Dots and autoplay are created only when there are two or more ads.
        int pageCount = 1;
        mBannerIndicatorGroupLayout.removeAllViews();
        mBannerTitle.setText("");
        if (list != null && list.size() > 0) {
            pageCount = list.size();
        }
        if (list!=null&&list.size()>0){
            AdvertEntity entity=list.get(0);
            if (entity!=null){
                mBannerTitle.setText(entity.title);
            }
        }
        bannerIndicatorViews = new ImageView[pageCount];
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                bannerIndicator = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
                // A 10 px right margin spaces the dots.
                params.setMargins(0, 0, 10, 0);
                bannerIndicator.setLayoutParams(params);
                bannerIndicatorViews[i] = bannerIndicator;
                if (i == 0) {
                    bannerIndicatorViews[i].setBackgroundResource(R.drawable.scroll_select);
                } else {
                    bannerIndicatorViews[i].setBackgroundResource(R.drawable.scroll_normal);
                }
                mBannerIndicatorGroupLayout.addView(bannerIndicatorViews[i]);
            }
        }
        // The list is passed as given, null included.
        mViewPagerAdapter = new BannerAdapter(mActivity, list);
        mBannerViewPager.setAdapter(mViewPagerAdapter);
        mBannerViewPager.setOnPageChangeListener(new BannerPageListener());
        if (pageCount > 1) {
            // The runnable does not repost itself; onPageSelected reposts it after each page
            // change, and that is what keeps autoplay looping.
            mRunnable = mRun;
            uiHandler.postDelayed(mRunnable, mDelayTime);
        }
    }

    private Runnable mRun = new Runnable() {
        @Override
        public void run() {
            // The message is queued before selectIndex++ runs, and both run on the handler's
            // thread, so the message is handled after the increment and shows the next page.
            // Example: with 3 ads and selectIndex 0, the pager moves to page 1.
            uiHandler.sendEmptyMessage(1);
            selectIndex++;
        }
    };

    //轮播图广告
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message moves the pager, since msg.what is not checked. Once selectIndex reaches
            // the ad count, for example 3 with 3 ads, the pager wraps to page 0.
            if (selectIndex >= advs.size()) {
                mBannerViewPager.setCurrentItem(0);
            } else {
                mBannerViewPager.setCurrentItem(selectIndex);
            }
        }
    };

    class BannerPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // An index past the ad count wraps around: index 5 with 3 ads becomes 2.
            int newPosition = index;
            if (newPosition >= advs.size()) {
                newPosition = index % advs.size();
            }

            AdvertEntity entity=advs.get(newPosition);
            if (entity!=null){
                mBannerTitle.setText(entity.title);
            }

            // Resetting selectIndex and the delayed runnable here means a manual swipe restarts
            // the 3000 ms wait, and autoplay carries on from the page the user chose.
            selectIndex = newPosition;
            uiHandler.removeCallbacks(mRunnable);
            uiHandler.postDelayed(mRunnable, mDelayTime);
            // Highlights the selected dot, then resets every other dot to normal.
            bannerIndicatorViews[newPosition]
                    .setBackgroundResource(R.drawable.scroll_select);
            for (int i = 0; i < bannerIndicatorViews.length; i++) {
                if (newPosition != i) {
                    bannerIndicatorViews[i]
                            .setBackgroundResource(R.drawable.scroll_normal);
                }
            }
        }

    }

    private PullToRefreshListView.OnRefreshListener mRefreshListener = new PullToRefreshListView.OnRefreshListener() {
        @Override
        public void onRefreshFooter() {
            // The footer load-more appends the next page with the current sort.
            loadMore(2);
        }

        @Override
        public void onRefresh() {//下拉刷新
            // A pull-down reloads the whole index, which ends in loadMore(1); it does not pass
            // through the isRefresh guard that the observer uses.
            AppBo.newInstance(mContext).getIndexData(new SetCallBack());
        }
    };

    //处理列表中商品列表数据
    private class DataCallBack implements HttpCallBack<BaseResp> {

        /**
         * Assigned when the callback is built: each new callback increments requestNum and keeps
         * that value, so only the newest one still matches. Example: two quick taps create
         * callbacks 4 and 5; when the reply for 4 arrives requestNum is 5, so that reply is
         * dropped.
         */
        private int num=++requestNum;

        @Override
        public void call(BaseResp response) {
            if (num!=requestNum) {
                return;
            }
            dismissProgressDialog();
            // A reply is accepted when isSuccess() is true or its status is "0"; goodsList is then
            // read from its data.
            if (response.isSuccess()||response.getStatus().equals("0")) {
                JSONObject jsonObject = JSONObject.parseObject(response.getData());
                JSONArray json = JSONArray.parseArray(jsonObject.getString("goodsList"));
                if (json.size()>0){
                    for (int i = 0; i < json.size(); i++) {
                        JSONObject individual = json.getJSONObject(i);
                        ShopEntity entity= JsonUtil.toObject(individual.toString(), ShopEntity.class);
                        data.add(entity);
                    }
                    // A page with fewer than 10 goods counts as the last one: the footer hides,
                    // auto-load turns off, and an "end reached" toast shows unless it was page 1.
                    // Example: 7 goods on page 2 shows the toast, and no more loads are offered.
                    if (json.size()<10){
                        mLsvMsgCenter.hideFooterRefresh(true);
                        mLsvMsgCenter.enableAutoRefreshFooter(false);
                        if (currentPage!=1){
                            ToastUtil.showShort("到底了");
                        }
                    }else{
                        mLsvMsgCenter.hideFooterRefresh(false);
                        mLsvMsgCenter.enableAutoRefreshFooter(true);
                    }
                }else{
                    // An empty first page shows a "no goods" toast; an empty later page shows the
                    // "end reached" toast.
                    if (currentPage==1) {
                        ToastUtil.showShort("暂无商品");
                    }else{
                        ToastUtil.showShort("到底了");
                    }
                    mLsvMsgCenter.hideFooterRefresh(true);
                    mLsvMsgCenter.enableAutoRefreshFooter(false);
                }
            }else {
                ToastUtil.showShort("数据请求失败");
            }
            // Runs after success and failure alike, so the adapter is refreshed and both refresh
            // indicators stop whatever the reply.
            refreshNewsList();
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
        }

        @Override
        public void onNetWorkError() {
            if (num!=requestNum) {
                return;
            }
            dismissProgressDialog();
            refreshNewsList();
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
            // Rolls back the page that failed so that the next footer load asks for it again: a
            // failed page 3 leaves currentPage at 2, and the next loadMore(2) requests page 3
            // again.
            if (currentPage > 1) {
                currentPage--;
            }
            ToastUtil.showShort("网络异常");
        }

        @Override
        public void progress(Object... object) {

        }
    }

    private class SetCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void call(BaseResp response) {
            // Cleared first, on both the success and the failure path, so that a later observer
            // notification can send a new request.
            isRefresh=false;
            if (response.isSuccess()) {
                JSONObject json = JSONObject.parseObject(response.getData());

                // advs is replaced before initBanner runs, because the banner handler and the page
                // listener index into advs.
                advs=JsonUtil.jsonToArray(json.getString("advertisementList"), AdvertEntity[].class);
                initBanner(advs);
                lastData=JsonUtil.jsonToArray(json.getString("willKnowFightList"), WinKonwEntity[].class);
                lastAdapter=new TabOneLastGAdapter(getActivity(),lastData);
                lastResultG.setAdapter(lastAdapter);

                tabData=JsonUtil.jsonToArray(json.getString("goodsTypeList"), TabEntity[].class);
                radioData=JsonUtil.jsonToArray(json.getString("radiolist"), RadioEntity[].class);
                // The notice lines follow radioData order and combine nick_name, good_period and
                // good_name into a congratulation text.
                List<String> info=new ArrayList<String>();
                for (int i = 0; i < radioData.size(); i++) {
                    RadioEntity re=radioData.get(i);
                    info.add("恭喜\""+re.nick_name+"\"获取"+re.good_period+"期"+re.good_name);
                }
                tvNotice.startWithList(info);

                // The goods list is reset, and loadMore(1) requests page 1 with the current sort;
                // its DataCallBack dismisses the dialog and stops the indicators.
                data.clear();
                loadMore(1);

            } else {
                // No goods request follows a failed reply, so this path dismisses the dialog and
                // stops the indicators itself.
                dismissProgressDialog();
                ToastUtil.showShort("数据加载失败");
                mLsvMsgCenter.onRefreshFooterComplete();
                mLsvMsgCenter.onRefreshComplete();
            }
        }

        @Override
        public void onNetWorkError() {
            isRefresh=false;
            dismissProgressDialog();
            mLsvMsgCenter.onRefreshFooterComplete();
            mLsvMsgCenter.onRefreshComplete();
            ToastUtil.showShort("网络异常");
        }

        @Override
        public void progress(Object... object) {

        }
    }

    private class SignCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void call(BaseResp response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                // Marks the cached user as signed in, then notifies RefreshUserMsgMgr observers so
                // that other views can update.
                MySelfInfo.getInstance().getUser().user_is_sign = "y";
                RefreshUserMsgMgr.newInstance().notifyDataSetChanged();

                JSONObject json = JSONObject.parseObject(response.getData());
                // The toast shows the server's alertData text.
                String msg=json.getString("alertData");
                ToastUtil.showShort(msg);
            } else {
                // A failed sign-in shows the server's own description.
                ToastUtil.showShort(response.getDesc());
            }
        }

        @Override
        public void onNetWorkError() {
            // No local state changes on a network error; only the dialog closes and a toast shows.
            dismissProgressDialog();
            ToastUtil.showShort("网络异常");
        }

        @Override
        public void progress(Object... object) {

        }
    }

}

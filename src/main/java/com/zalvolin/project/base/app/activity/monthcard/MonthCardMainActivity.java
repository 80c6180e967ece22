/*
 * Month-card screen. Each onResume shows a progress dialog and requests the card info through
 * AppBo; DataCallBack parses the reply into the shared entity field and calls initView, which
 * refreshes the grid, the days and coin labels and the buy button text. GridAdapter draws one cell
 * per date from that same entity, and tapping today's cell with an active card sends a claim
 * request whose GetCallBack reloads the info on success. A failed load shows errorView, which
 * retries on tap, and leaving the screen signals RefreshUserMsgMgr.
 */
package com.zalvolin.project.base.app.activity.monthcard;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.JsonUtil;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.base.BaseVPBActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.datamgr.RefreshUserMsgMgr;
import com.zalvolin.ui.tools.TopUtil;

/**
 * 月卡
 */
public class MonthCardMainActivity extends BaseVPBActivity {
    private GridAdapter adapter;
    private GridView gridView;
    private TextView toastTv;
    private TextView buyView;
    private View errorView;
    private TextView dayTv;
    private TextView coinTv;
    /**
     * Stays null until the first successful response, so getCount reports an empty grid before
     * then.
     */
    private CardEntity entity = null;
    /**
     * Days-left row, visible only while the user holds a card.
     */
    private View ll_lastday;

    @Override
    protected void initComponents() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        buyView = (TextView) findViewById(R.id.rl_buy);
        errorView = findViewById(R.id.errorView);
        dayTv = (TextView) findViewById(R.id.dayTv);
        coinTv = (TextView) findViewById(R.id.coinTv);
        toastTv = (TextView) findViewById(R.id.toastTv);
        ll_lastday = findViewById(R.id.ll_lastday);
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MonthCardMainActivity.this, MonthCardPayActivity.class);
                startActivity(intent);
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the same request and callback that onResume uses.
                showProgressDialog();
                AppBo.newInstance(mContext).monthCardInfo(new DataCallBack());
            }
        });
    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, "月卡");
    }

    public void initView() {
        // Makes the grid re-read entity through getCount and getView.
        adapter.notifyDataSetChanged();
        dayTv.setText(entity.getUserMap().getLast_date());
        coinTv.setText(entity.getUserMap().getUser_money());
        // Requires a non-null userMap and is_month_card. Any value other than "n" counts as
        // holding a card and shows "renew now" instead of "buy now".
        if (!entity.getUserMap().getIs_month_card().equals("n")) {
            buyView.setText("立即续费");
            ll_lastday.setVisibility(View.VISIBLE);
        } else {
            ll_lastday.setVisibility(View.INVISIBLE);
            buyView.setText("立即购买");
        }

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_month_card_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refetches each time the screen returns to the
        // front, for example after the pay screen closes.
        showProgressDialog();
        AppBo.newInstance(mContext).monthCardInfo(new DataCallBack());
    }

    private class DataCallBack implements HttpCallBack<BaseResp> {
        @Override
        public void call(BaseResp response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                errorView.setVisibility(View.GONE);
                //月卡信息
                JSONObject json = JSONObject.parseObject(response.getData());
                // The data is parsed, written back to a JSON string, then mapped onto CardEntity.
                entity = (CardEntity) JsonUtil.toObject(json.toJSONString(), CardEntity.class);
                initView();
            } else {
                // A failure leaves entity untouched, so the grid keeps what it last showed.
                errorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void progress(Object... obj) {

        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (entity == null || entity.getDate_str() == null) {
                return 0;
            } else {
                return entity.getDate_str().size();
            }
        }

        @Override
        public Object getItem(int position) {
            // Cells read entity directly by position instead of going through this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A fresh cell is inflated on every call; the recycled view passed in is not reused.
            view = View.inflate(mContext, R.layout.item_month_card_main, null);
            ImageView logoIv = (ImageView) view.findViewById(R.id.logoIv);
            ImageView checkIv = (ImageView) view.findViewById(R.id.checkIv);
            TextView dayTv = (TextView) view.findViewById(R.id.dayTv);
            if (entity.getDate_str() != null) {
                CardEntity.DateEntity de = entity.getDate_str().get(position);
                if (de.getIs_get().equals("n")) {
                    checkIv.setVisibility(View.GONE);
                    logoIv.setImageResource(R.drawable.card_off);
                    // toastTv is one view outside the grid: only today's cell sets it.
                    if (de.getIs_today().equals("y")) {
                        toastTv.setVisibility(View.GONE);
                    }
                } else {
                    // A claimed cell gets the check mark. Only if it is today does it also get the
                    // on icon and reveal toastTv; earlier claimed days keep the off icon.
                    if (de.getIs_today().endsWith("y")) {
                        logoIv.setImageResource(R.drawable.card_on);
                        toastTv.setVisibility(View.VISIBLE);
                    } else {
                        logoIv.setImageResource(R.drawable.card_off);
                    }
                    checkIv.setVisibility(View.VISIBLE);
                }
                // Today's cell shows "today" in place of its date string.
                if (de.getIs_today().equals("y")) {
                    dayTv.setText("今天");
                } else {
                    dayTv.setText(de.getDate_str());
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The || short-circuits, so last_date is parsed only when is_month_card is
                        // not "n". A last_date of "0" gives the expired toast, and a non-numeric
                        // value makes Integer.valueOf throw NumberFormatException.
                        if (entity.getUserMap().getIs_month_card().equals("n") || Integer.valueOf(entity.getUserMap().getLast_date()) <= 0) {
                            ToastUtil.showShort("您还没有购买月卡或者您的月卡已到期！");
                        } else {
                            // The claim request does not check is_get, so tapping an already
                            // claimed today still sends it and the server's reply text is shown.
                            if (de.getIs_today().equals("y")) {
                                showProgressDialog();
                                AppBo.newInstance(mContext).monthCardMoneyGet(new GetCallBack());
                            } else {
                                ToastUtil.showShort("只能领取今天的夺宝币");
                            }
                        }
                    }
                });
            }
            return view;
        }
    }

    private class GetCallBack implements HttpCallBack<BaseResp> {
        @Override
        public void call(BaseResp response) {
            dismissProgressDialog();
            // The server's description is shown whether the claim succeeded or not.
            ToastUtil.showShort(response.getDesc());
            if (response.isSuccess()) {
                // Reloads without a progress dialog; DataCallBack then redraws the grid with the
                // updated claim state.
                AppBo.newInstance(mContext).monthCardInfo(new DataCallBack());
            }
        }

        @Override
        public void progress(Object... obj) {

        }

        @Override
        public void onNetWorkError() {
            dismissProgressDialog();
            ToastUtil.showShort("网络异常");
        }
    }

    @Override
    protected void onDestroy() {
        // Signals the user-info refresh before the base class tears the activity down.
        RefreshUserMsgMgr.newInstance().notifyDataSetChanged();
        super.onDestroy();
    }
}

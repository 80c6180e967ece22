/*
 * Binds each ShopEntity, from a list it shares with the activity, to a grid cell that shows the
 * image, name, progress bar and coin totals. Tapping the cart button sends a logged-out user to
 * LoginActivity, and otherwise calls AppBo.addShopCart with an AddCarCallBack that toasts the
 * server's description. Tapping the cell opens ShopDetailActivity with the entity's id as
 * "fight_id".
 */
package com.zalvolin.project.base.app.activity.fastbuy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvolin.android.http.BaseResp;
import com.zalvolin.android.http.HttpCallBack;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.bo.AppBo;
import com.zalvolin.project.base.common.MySelfInfo;
import com.zalvolin.project.base.datamgr.RefreshCarMgr;
import com.zalvolin.project.base.entity.ShopEntity;
import com.zalvolin.project.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FastBuyMainAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this list with the caller's own list, so changes the activity makes
     * show up after notifyDataSetChanged.
     */
    private List<ShopEntity> data = new ArrayList<>();

    public FastBuyMainAdapter(Context context, List<ShopEntity> data) {
        super();
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since entities carry no numeric id used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_fast_buy_main, null);
        }
        ImageView picIv = ViewHolder.get(convertView, R.id.iv_pic);
        TextView titleTv = ViewHolder.get(convertView, R.id.tv_title);
        TextView kjjdTv = ViewHolder.get(convertView, R.id.kjjdTv);
        ProgressBar shopBar = ViewHolder.get(convertView, R.id.shopBar);
        TextView addCartIv = ViewHolder.get(convertView, R.id.addCartIv);
        TextView allneedTv = ViewHolder.get(convertView, R.id.allneedTv);

        final ShopEntity entity = this.data.get(position);
        // With no image URL the default drawable is set directly. Otherwise the loader falls back
        // to the same drawable if the load fails.
        if (!StringUtil.isEmpty(entity.good_header)) {
            ImageLoader imageloader = ImageLoader.getInstance();
            imageloader.setDefaultFailImage(R.drawable.default_shop);
            imageloader.loadUrl(picIv, entity.good_header);
        } else {
            picIv.setImageResource(R.drawable.default_shop);
        }
        titleTv.setText(entity.good_name);

        kjjdTv.setText(entity.progress + "%");
        // progress must be an integer string. Anything else makes Integer.valueOf throw while the
        // cell is being bound.
        shopBar.setProgress(Integer.valueOf(entity.progress));

        // Total equals unit price times need_people. For example, a price of 1 and need_people of
        // 5 gives "总需 5夺宝币/5人".
        allneedTv.setText("总需 " + Integer.valueOf(entity.good_single_price) * Integer.valueOf(entity.need_people) + "夺宝币/" + entity.need_people + "人");
        // Replaces the percent text set above with what remains, price × (need_people −
        // now_people). For example, price 1, need 5 and now 2 gives "3夺宝币/3人".
        kjjdTv.setText(Integer.valueOf(entity.good_single_price) * (Integer.valueOf(entity.need_people) - Integer.valueOf(entity.now_people)) + "夺宝币/" + (Integer.valueOf(entity.need_people) - Integer.valueOf(entity.now_people)) + "人");

        // The listeners are rebuilt on every bind, so a recycled cell acts on the entity it
        // currently shows.
        addCartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MySelfInfo.getInstance().getUser() == null) {
                    ToastUtil.showShort("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Log.e("cdj", "商品id：" + entity.good_id);
                    AppBo.newInstance(mContext).addShopCart(new AddCarCallBack(), entity.good_id, entity.good_single_price);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                intent.putExtra("fight_id", entity.id);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    private class AddCarCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void call(BaseResp response) {
            // The server's description is toasted either way. Only on success is RefreshCarMgr's
            // notifyDataSetChanged also called.
            if (response.isSuccess()) {
                ToastUtil.showShort(response.getDesc());
                RefreshCarMgr.newInstance().notifyDataSetChanged();
            } else {
                ToastUtil.showShort(response.getDesc());
            }
        }

        @Override
        public void onNetWorkError() {
        }

        @Override
        public void progress(Object... obj) {
        }
    }
}

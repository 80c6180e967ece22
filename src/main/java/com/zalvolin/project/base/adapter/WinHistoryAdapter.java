/*
 * Renders a user's won prizes, whose items come from AbstractRefreshAdapter through getItem. Each
 * row shows the product, period, total and joined counts, lucky number and draw time. Three step
 * icons and two connecting lines show delivery progress by order_status. One action button's
 * label, colour and enabled state follow order_status, is_auto_deliver and is_bask. Its click
 * starts the matching next screen: SureChongZhiActivity or UpdateAddressActivity for orders
 * awaiting confirmation, and PublishShareActivity for shipped orders not yet shared.
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.adapter.AbstractRefreshAdapter;
import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.tabfive.PublishShareActivity;
import com.zalvolin.project.base.app.activity.tabfive.UpdateAddressActivity;
import com.zalvolin.project.base.app.activity.tabfive.person.SureChongZhiActivity;
import com.zalvolin.project.base.entity.WinEntity;
import com.zalvolin.project.base.utils.ImageLoader;

public class WinHistoryAdapter extends AbstractRefreshAdapter<WinEntity> {

    /**
     * The context is kept for inflating rows and starting activities from the button.
     */
    private Context mContext;

    public WinHistoryAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is inflated only when none is passed in.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_win_history, null);
        }
        final ImageView headerIv = ViewHolder.get(convertView, R.id.headerIv);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView totalTv = ViewHolder.get(convertView, R.id.totalTv);
        TextView luckyNumTv = ViewHolder.get(convertView, R.id.luckyTv);
        TextView joinTv = ViewHolder.get(convertView, R.id.joinTv);
        TextView jxsjTv = ViewHolder.get(convertView, R.id.jxsjTv);
        ImageView proOneIv = ViewHolder.get(convertView, R.id.proOneIv);
        ImageView proTwoIv = ViewHolder.get(convertView, R.id.proTwoIv);
        ImageView proThreeIv = ViewHolder.get(convertView, R.id.proThreeIv);
        ImageView oneLineIv = ViewHolder.get(convertView, R.id.oneLineIv);
        ImageView twoLineIv = ViewHolder.get(convertView, R.id.twoLineIv);
        TextView proTxtTwo = ViewHolder.get(convertView, R.id.proTxtTwo);
        TextView proTxtThree = ViewHolder.get(convertView, R.id.proTxtThree);
        TextView newBtn = ViewHolder.get(convertView, R.id.newBtn);

        // order_status is compared with equals, so a null status throws NullPointerException.
        final WinEntity entity = getItem(position);
        // For "待发货", the first two steps are lit and the third is grey, and the button is a
        // disabled grey status label.
        if (entity.order_status.equals("待发货")) {
            proOneIv.setImageResource(R.drawable.zj_16);
            proTwoIv.setImageResource(R.drawable.zj_16);
            proThreeIv.setImageResource(R.drawable.hui_07);
            oneLineIv.setImageResource(R.drawable.xian_1);
            twoLineIv.setImageResource(R.drawable.xian_1);
            // Checking for null first means a missing is_auto_deliver counts as not
            // auto-delivered.
            if (entity.is_auto_deliver != null && entity.is_auto_deliver.equals("y")) {
                newBtn.setText("缺货中");
            } else {
                newBtn.setText("等待发货");
            }
            newBtn.setBackgroundResource(R.drawable.shape_bg_corner_gray);
            newBtn.setEnabled(false);
        } else if (entity.order_status.equals("待确认")) {
            proOneIv.setImageResource(R.drawable.zj_16);
            proTwoIv.setImageResource(R.drawable.hui_05);
            proThreeIv.setImageResource(R.drawable.hui_07);
            oneLineIv.setImageResource(R.drawable.xian_1);
            twoLineIv.setImageResource(R.drawable.xian_2);
            if (entity.is_auto_deliver != null && entity.is_auto_deliver.equals("y")) {
                newBtn.setText("确认号码");
            } else {
                newBtn.setText("确认地址");
            }
            newBtn.setBackgroundResource(R.drawable.shape_bg_corner_red);
            newBtn.setEnabled(true);
        } else {
            // Any other status lights all three steps. The button then depends only on is_bask:
            // empty or "n" gives an enabled "晒单", anything else, such as "y", gives a disabled
            // "已晒单".
            proOneIv.setImageResource(R.drawable.zj_16);
            proTwoIv.setImageResource(R.drawable.zj_16);
            proThreeIv.setImageResource(R.drawable.zj_18);
            oneLineIv.setImageResource(R.drawable.xian_1);
            twoLineIv.setImageResource(R.drawable.xian_1);
            if (StringUtil.isEmpty(entity.is_bask) || entity.is_bask.equals("n")) {
                newBtn.setBackgroundResource(R.drawable.shape_bg_corner_red);
                newBtn.setEnabled(true);
                newBtn.setText("晒单");
            } else {
                newBtn.setBackgroundResource(R.drawable.shape_bg_corner_gray);
                newBtn.setEnabled(false);
                newBtn.setText("已晒单");
            }
        }

        // Every status branch above sets all five images and the button state, so a recycled row
        // keeps nothing from its previous item.
        if (!StringUtil.isEmpty(entity.good_header)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The fail image is set before loading, so a failed download falls back to the default
            // picture.
            imageLoader.setDefaultFailImage(R.drawable.default_shop);
            imageLoader.loadUrl(headerIv, entity.good_header);
        } else {
            headerIv.setImageResource(R.drawable.default_shop);
        }

        tv_title.setText("[第" + entity.good_period + "期]" + entity.good_name);
        totalTv.setText(entity.need_people + "人次");
        luckyNumTv.setText(entity.win_num);
        joinTv.setText(entity.count_num + "人");
        jxsjTv.setText(entity.lottery_time);
        // The labels for steps two and three use the same is_auto_deliver test as the button, so
        // the steps and the button always describe the same flow.
        if (entity.is_auto_deliver != null && entity.is_auto_deliver.equals("y")) {
            proTxtTwo.setText("确认号码");
            proTxtThree.setText("充值成功");
        } else {
            proTxtTwo.setText("确认地址");
            proTxtThree.setText("发货");
        }

        // The listener is reset on each bind and captures this row's entity. A disabled button
        // delivers no clicks, so only the red states reach it.
        newBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (entity.order_status.equals("待确认")) {
                    // Auto-delivered orders go to the recharge-confirm screen; the rest go to
                    // address editing. Both receive the consignee name, phone and order_id.
                    if (entity.is_auto_deliver != null && entity.is_auto_deliver.equals("y")) {
                        Intent intent = new Intent(mContext, SureChongZhiActivity.class);
                        // The recharge path passes an empty address, because it does not ship
                        // goods.
                        intent.putExtra("address", "");
                        intent.putExtra("name", entity.consignee_name);
                        intent.putExtra("phone", entity.consignee_tel);
                        intent.putExtra("order_id", entity.order_id);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, UpdateAddressActivity.class);
                        intent.putExtra("address", entity.consignee_address);
                        intent.putExtra("name", entity.consignee_name);
                        intent.putExtra("phone", entity.consignee_tel);
                        intent.putExtra("order_id", entity.order_id);
                        mContext.startActivity(intent);
                    }
                } else if (entity.order_status.equals("已发货")) {
                    // The same is_bask test as the label means only an unshared shipped order
                    // opens the share screen.
                    if (StringUtil.isEmpty(entity.is_bask) || entity.is_bask.equals("n")) {
                        Intent intent = new Intent(mContext, PublishShareActivity.class);
                        // The share screen is keyed by the entry's id, not by its order_id.
                        intent.putExtra("share_id", entity.id);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

}

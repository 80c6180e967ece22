/*
 * Binds a list of winning entries to list rows, each showing a product image, a period-and-name
 * title, the winner, the winning number, the play count and the draw time, plus one of three
 * status blocks. Rows whose status contains the countdown text show either a live CountdownView or
 * a message; all other rows show the plain block. Running timers are recorded in a position-keyed
 * map shared by every row. When any timer ends, all the others are stopped, the map is emptied and
 * RefreshMainInfoMgr is asked to refresh. Tapping a row opens ShopDetailActivity for that entry.
 */
package com.zalvolin.project.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolin.android.tools.StringUtil;
import com.zalvolin.android.tools.ViewHolder;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.common.ShopDetailActivity;
import com.zalvolin.project.base.datamgr.RefreshMainInfoMgr;
import com.zalvolin.project.base.entity.WinKonwEntity;
import com.zalvolin.project.base.utils.ImageLoader;
import com.zalvolin.project.base.widget.CountdownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabTwoAdapter extends BaseAdapter {

    /**
     * Row position mapped to the CountdownView started for it. getView fills it, and the end
     * listener of any timer empties it.
     */
    private Map<Integer, CountdownView> mCustomCountDownTimers;
    private Context mContext;
    /**
     * The empty list is replaced in the constructor, so the adapter reads the caller's list object
     * directly rather than a copy.
     */
    private List<WinKonwEntity> data = new ArrayList<WinKonwEntity>();

    public TabTwoAdapter(Context context, List<WinKonwEntity> datas) {
        this.mContext = context;
        this.data = datas;
        mCustomCountDownTimers = new HashMap<Integer, CountdownView>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_tab_two, null);
        }
        View view1 = ViewHolder.get(convertView, R.id.ll_view1);
        final View view2 = ViewHolder.get(convertView, R.id.ll_view2);
        final View view3 = ViewHolder.get(convertView, R.id.ll_view3);
        ImageView picIv = ViewHolder.get(convertView, R.id.iv_pic);
        CountdownView timerTv = ViewHolder.get(convertView, R.id.timerTv);
        TextView titleTv = ViewHolder.get(convertView, R.id.tv_title);
        TextView winnerTv = ViewHolder.get(convertView, R.id.winnerTv);
        TextView toastTv = ViewHolder.get(convertView, R.id.toastTv);
        TextView winNumTv = ViewHolder.get(convertView, R.id.winNumTv);
        TextView joinNumTv = ViewHolder.get(convertView, R.id.joinNumTv);
        TextView openTimeTv = ViewHolder.get(convertView, R.id.openTimeTv);
        final WinKonwEntity entity = data.get(position);

        //产品图片
        if (!StringUtil.isEmpty(entity.good_header)) {
            // The fail image is set before loading, so a failed download still shows the default
            // product picture.
            ImageLoader imageloader = ImageLoader.getInstance();
            imageloader.setDefaultFailImage(R.drawable.default_shop);
            imageloader.loadUrl(picIv, entity.good_header);
        } else {
            picIv.setImageResource(R.drawable.default_shop);
        }
        //是否有倒计时
        if (entity.status.contains("倒计时")) {
            // Countdown rows hide the plain block and show exactly one of view2 (live timer) or
            // view3 (message).
            view1.setVisibility(View.GONE);
            //是否显示倒计时
            if (!StringUtil.isEmpty(entity.is_show_daojishi) && entity.is_show_daojishi.equals("y")) {
                // Only the exact value "y" shows the live timer. An empty or other value falls to
                // the message branch.
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                // Binding the same position again overwrites its entry, so each position holds at
                // most one timer.
                mCustomCountDownTimers.put(position, timerTv);
                // daojishi_time must parse as a long. Null or non-numeric text throws
                // NumberFormatException here.
                timerTv.start(Long.valueOf(entity.daojishi_time));
                timerTv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

                    @Override
                    public void onEnd(CountdownView cv) {
                        // When one timer ends, its own entry is dropped and every other tracked
                        // timer is stopped. For example, with timers at positions 0, 2 and 5, the
                        // end of 2 stops 0 and 5, then the map is cleared and a refresh is
                        // requested.
                        if (mCustomCountDownTimers != null && mCustomCountDownTimers.size() > 0) {
                            mCustomCountDownTimers.remove(position);
                            for (Map.Entry<Integer, CountdownView> ccd : mCustomCountDownTimers.entrySet()) {
                                ccd.getValue().stop();
                                // Setting a value during iteration is not a structural change, so
                                // the loop can null entries without a concurrent-modification
                                // error.
                                ccd.setValue(null);
                            }
                        }
                        // The map is cleared even when it was already empty, so no stale timer
                        // survives into the refresh.
                        mCustomCountDownTimers.clear();
                        RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
                    }
                });
            } else {
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
                // The message replaces the timer for countdown rows that are not flagged "y".
                toastTv.setText(entity.daojishi_message);
            }
        } else {
            // A timer started for an earlier row of this view is stopped with its views hidden.
            timerTv.stop();
            // Every branch sets all three blocks, so a recycled row never keeps the previous row's
            // layout.
            view3.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
        }

        //产品标题
        titleTv.setText("[第" + entity.good_period + "期]" + entity.good_name);
        //中奖者
        if(StringUtil.isEmpty(entity.nick_name)){
            // When nick_name is empty, the winner is shown by win_user_id instead.
            winnerTv.setText(entity.win_user_id);
        }else{
            winnerTv.setText(entity.nick_name);
        }
        //中奖码
        if (!StringUtil.isEmpty(entity.win_num)) {
            winNumTv.setText(entity.win_num);
        } else {
            // Text is cleared explicitly so a recycled row does not keep the previous entry's
            // number.
            winNumTv.setText("");
        }
        //参与人次
        if (StringUtil.isEmpty(entity.play_num + "")) {
            joinNumTv.setText("-人次");
        } else {
            joinNumTv.setText(entity.play_num + "人次");
        }
        //揭晓时间
        if (!StringUtil.isEmpty(entity.lottery_time)) {
            openTimeTv.setText(entity.lottery_time);
        } else {
            openTimeTv.setText("");
        }
        // The listener is replaced on each bind and captures this bind's entity, so a recycled row
        // opens the entry it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //进商品详情
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                // The detail screen receives the entry id under the "fight_id" key.
                intent.putExtra("fight_id", entity.id);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}

/*
 * Shows the first few items of a list of WinKonwEntity, each row in one of three states. view1
 * shows the winner's nickname. view2 runs a CountdownView. view3 shows a message. Every running
 * timer is recorded in mCustomCountDownTimers by position. When any timer ends, the others are
 * stopped, the map is emptied and RefreshMainInfoMgr is notified so the main information reloads.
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

public class TabOneLastGAdapter extends BaseAdapter {
	/**
	 * Replaced in the constructor by the caller's list, which the adapter keeps by reference.
	 */
	private List<WinKonwEntity> lastData = new ArrayList<WinKonwEntity>();
	private Context mContext;
	/**
	 * Maps a row position to the CountdownView started for it. It is filled during binding and
	 * emptied when any countdown ends.
	 */
	private Map<Integer,CountdownView> mCustomCountDownTimers;

	public TabOneLastGAdapter(Context mContext, List<WinKonwEntity> mLastData) {
		this.mContext = mContext;
		lastData = mLastData;
		mCustomCountDownTimers = new HashMap<Integer, CountdownView>();
	}

	// Shows at most three items
	@Override
	public int getCount() {
		// A list of 5 gives 3 rows and a list of 2 gives 2, so positions 0 to 2 are the only ones
		// ever bound.
		return lastData.size() <= 3 ? lastData.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return lastData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflation happens only for a fresh row; recycled rows have all three state views and
			// the timer reset below.
			convertView = View.inflate(mContext, R.layout.item_tab_one_last_g, null);
		}
		final View view1 = ViewHolder.get(convertView, R.id.ll_view1);
		final View view2 = ViewHolder.get(convertView, R.id.ll_view2);
		final View view3 = ViewHolder.get(convertView, R.id.ll_view3);
		final ImageView picIv = ViewHolder.get(convertView, R.id.iv_pic);
		final TextView winnerTv = ViewHolder.get(convertView, R.id.winerTv);
		final CountdownView timerTv = ViewHolder.get(convertView, R.id.timerTv);
		final TextView toastTv = ViewHolder.get(convertView, R.id.toastTv);
		final View line = ViewHolder.get(convertView, R.id.line);

		// Hides the divider under the third row; a recycled row shows it again.
		if (position == 2) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

		final WinKonwEntity entity = lastData.get(position);
		if (!StringUtil.isEmpty(entity.good_header)) {
			ImageLoader imageloader = ImageLoader.getInstance();
			imageloader.setDefaultFailImage(R.drawable.default_shop);
			imageloader.loadUrl(picIv, entity.good_header);
		} else {
			picIv.setImageResource(R.drawable.default_shop);
		}

		// status must not be null, since contains is called on it directly. A status containing
		// the marker text selects the countdown or message state; any other status shows the
		// winner.
		if (entity.status.contains("倒计时")) {
			view1.setVisibility(View.GONE);
			// isEmpty is checked first so a null flag is not dereferenced. Only the exact value
			// "y" starts the countdown.
			if (!StringUtil.isEmpty(entity.is_show_daojishi) && entity.is_show_daojishi.equals("y")) {
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.GONE);
				// put replaces any earlier view stored for this position, so each row has at most
				// one entry.
				mCustomCountDownTimers.put(position, timerTv);
				// daojishi_time must parse as a long, and the CountdownView interprets the value
				// it is given.
				timerTv.start(Long.valueOf(entity.daojishi_time));

				// The listener captures this bind's position, so it removes only the entry for the
				// row whose timer ended.
				timerTv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
					@Override
					public void onEnd(CountdownView cv) {
						// Stop the remaining timers and reload the main info
						if(mCustomCountDownTimers!=null && mCustomCountDownTimers.size()>0){
							// Removing the ending row first leaves only the other timers for the
							// loop to stop. For example, timers at 0 and 2 with row 0 ending stops
							// only row 2's view.
							mCustomCountDownTimers.remove(position);
							for(Map.Entry<Integer,CountdownView> ccd:mCustomCountDownTimers.entrySet()){
								ccd.getValue().stop();
								// setValue on an entry does not change the map's structure, so it
								// is allowed during this iteration.
								ccd.setValue(null);
							}
						}
						// Runs whether or not the map had entries, so the next bind starts from an
						// empty map.
						mCustomCountDownTimers.clear();
						// The reload is expected to bring new data, which then starts fresh timers
						// through getView.
						RefreshMainInfoMgr.newInstance().notifyDataSetChanged();
					}
				});
			} else {
				view2.setVisibility(View.GONE);
				view3.setVisibility(View.VISIBLE);
				toastTv.setText(entity.daojishi_message);
			}
		} else {
			// Stops any countdown a recycled row may still be running from an earlier countdown
			// item before showing the winner.
			timerTv.stop();
			view3.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
			winnerTv.setText(entity.nick_name);
		}

		// Opens the detail screen for the bound entity, passing its id under "fight_id".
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

}

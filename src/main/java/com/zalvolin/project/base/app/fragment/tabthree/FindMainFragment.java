/*
 * Builds a screen of six tappable entries, each opening another activity. initComponents hides the
 * return button and makes this fragment the click listener for every entry. initData sets the
 * title, and onClick picks the target activity by the tapped view's id. The view_card and view_hb
 * entries first check for a user in MySelfInfo; when there is none, they show a toast and open
 * LoginActivity instead.
 */
package com.zalvolin.project.base.app.fragment.tabthree;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvolin.android.tools.view.ToastUtil;
import com.zalvolin.project.base.R;
import com.zalvolin.project.base.app.activity.fastbuy.FastBuyMainActivity;
import com.zalvolin.project.base.app.activity.lg.LoginActivity;
import com.zalvolin.project.base.app.activity.monthcard.MonthCardMainActivity;
import com.zalvolin.project.base.app.activity.tabfive.DaZhuanPanActivity;
import com.zalvolin.project.base.app.activity.tabfive.ShareMainActivity;
import com.zalvolin.project.base.app.activity.tabone.CommonQuestionActivity;
import com.zalvolin.project.base.app.activity.tabthree.TabThreeActivity;
import com.zalvolin.project.base.app.base.BaseVPBFragment;
import com.zalvolin.project.base.common.MySelfInfo;

/**
 * The layout comes from getMainContentViewId. initData reads titleTv, so it relies on
 * initComponents having run first.
 */
public class FindMainFragment extends BaseVPBFragment implements View.OnClickListener {

    // 顶部标题相关
    private TextView leftView;
    private TextView titleTv;

    @Override
    public void initComponents(View rootView) {
        leftView = (TextView) rootView.findViewById(R.id.btn_top_return);
        // INVISIBLE, unlike GONE, keeps the button's space in the top bar, so the title does not
        // shift.
        leftView.setVisibility(View.INVISIBLE);
        titleTv = (TextView) rootView.findViewById(R.id.top_title);

        // All six entries share this one listener, so a new entry needs both a line here and a
        // branch in onClick.
        rootView.findViewById(R.id.view_sd).setOnClickListener(this);
        rootView.findViewById(R.id.view_card).setOnClickListener(this);
        rootView.findViewById(R.id.view_mk).setOnClickListener(this);
        rootView.findViewById(R.id.view_share).setOnClickListener(this);
        rootView.findViewById(R.id.view_hb).setOnClickListener(this);
        rootView.findViewById(R.id.view_question).setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleTv.setText("发现");
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.frag_find_main;
    }

    @Override
    public void onClick(View v) {

        // 发现列表点击相关事件
        int id = v.getId();
        // An id matched by no branch below does nothing.
        if (id == R.id.view_sd) { // 晒单
            Intent intent = new Intent(getActivity(), ShareMainActivity.class);
            // ShareMainFragment reads from_type. With 0, neither the user_id filter nor the
            // goods_fight_id filter is set, so the unfiltered list is shown.
            intent.putExtra("from_type", 0);
            startActivity(intent);

        } else if (id == R.id.view_card) { // 月卡
            // A null user is the only check for being logged in. When it is null, the month card
            // screen is not opened at all.
            if(MySelfInfo.getInstance().getUser() == null){
                ToastUtil.showShort("请先登录");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), MonthCardMainActivity.class);
                startActivity(intent);
            }

        } else if (id == R.id.view_mk) { // 秒杀
            Intent intent = new Intent(getActivity(), FastBuyMainActivity.class);
            startActivity(intent);

        } else if (id == R.id.view_share) {
            Intent intent = new Intent(getActivity(), TabThreeActivity.class);
            startActivity(intent);

        } else if (id == R.id.view_hb) { // 红包
            // Same login check as view_card, guarding DaZhuanPanActivity.
            if(MySelfInfo.getInstance().getUser() == null){
                ToastUtil.showShort("请先登录");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), DaZhuanPanActivity.class);
                startActivity(intent);
            }

        } else if (id == R.id.view_question) { // 常见问题
            Intent intent = new Intent(getActivity(), CommonQuestionActivity.class);
            startActivity(intent);
        }
    }
}

package com.zalvolin.project.base.entity;

/**
 * A round that is counting down or has been revealed, as the latest-results lists show it.
 */
public class WinKonwEntity {
    public String id;// 夺宝ID (fight id)
    public String good_header;
    public String good_name;
    public String good_period;
    public String status;// 倒计时 or 已揭晓
    public String is_show_daojishi;// "y": show a live countdown
    public String daojishi_time;// remaining milliseconds
    public String daojishi_message;// shown instead of the countdown
    public String nick_name;// 获奖者
    public String win_user_id;
    public String win_num;// 幸运号码
    public String play_num;// 本期参与人次
    public String lottery_time;// 揭晓时间
}

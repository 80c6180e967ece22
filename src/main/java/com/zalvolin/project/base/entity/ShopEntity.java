package com.zalvolin.project.base.entity;

/**
 * One round of a goods item as the goods lists show it. Numbers arrive as text and are parsed
 * where they are shown.
 */
public class ShopEntity {
    public String id;// 夺宝ID (fight id)
    public String good_id;// 商品ID
    public String good_header;// 商品图片
    public String good_name;
    public String good_period;// 期数
    public String good_single_price;// 1人次价格
    public String progress;// 进度（0-100）
    public String need_people;// 总需人次
    public String now_people;// 已参与人次
    public String status;// 进行中、倒计时、已揭晓
    public String count_num;// 本人参与人次
    public String nick_name;// 获奖者
    public String win_num;// 幸运号码
    public String win_fight_time;// 获奖者参与人次
    public String lottery_time;// 揭晓时间
}

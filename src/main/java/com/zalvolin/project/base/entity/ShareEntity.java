package com.zalvolin.project.base.entity;

/**
 * Not Serializable, unlike the other entities; fields given "" start non-null, the rest may be
 * null.
 */
public class ShareEntity {
    public String nick_name = "";// 用户昵称
    public String create_time = "";// 晒幸运时间
    public String content;//商品心得内容
    public String user_header = "";// 用户头像
    public String imgs;// 心得晒单图
    public String id = "";// 心得ID
    public String goods_fight_id = "";
    public String user_id = "";// 用户ID
    public String good_name;// 奖品名称
    public String good_period;// 期数
    public String lottery_time;// 开奖时间
    public String win_num;// 幸运号码
    public String count_num;// 总次数
    public String title;
    public String share_url;// 分享URL
}

/*
 * Serializable holder for one user's account data in public fields: login ids and password,
 * nickname, avatar, balances and scores, level, IP, share links, contact details, push id, sign-in
 * state, cart count and default payment. Most values are strings; user_money is the only float.
 */
package com.zalvolin.project.base.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String app_login_id;
    public String login_id;
    public String password;
    public String nick_name;
    /**
     * Starts as an empty string, unlike the other strings, which start null.
     */
    public String id = "";
    public String user_header;
    public float user_money;
    public String user_score;
    // 包养值
    public String user_money_all;
    // 等级积分（幸运星值）
    public String user_score_all;
    public String is_robot;// 是否机器人（0、不是，1、是）
    public String recommend_user_id;
    public String level_name;// 头衔
    public String user_ip;
    public String user_ip_address;
    public String win_time;
    public String share_img;//分享图片
    public String share_url;//分享链接
    public String virtual_address_tel;
    public String virtual_address_qq;
    public String create_time;
    public String jpush_id;
    public String user_tel;//用户手机号吗
    public String user_is_sign;//用户当日签到状态(0、未签到，1、已签到）
    public String shoppCartNum;//购物车数量

    public String payment_id;//默认支付方式（1、支付宝，2、微信）
    public String payment_name; //默认支付方式名字

}

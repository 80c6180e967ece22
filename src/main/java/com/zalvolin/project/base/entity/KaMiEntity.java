package com.zalvolin.project.base.entity;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the serialized form depends on the runtime-computed id and
 * changes when fields change.
 */
public class KaMiEntity implements Serializable {
    public String id;// 密卡ID
    public String good_header;// 商品头像
    public String good_name;// 商品名称
    public String good_period;// 期数
    public String lottery_time;// 开始开奖时间
    public String card_id;// 密卡ID
    public String card_password;// 密卡密码
    public String win_user_id;// 中奖用户用户ID
    public String win_user_nick_name;// 中奖用户用户昵称
}

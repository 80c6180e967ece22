package com.zalvolin.project.base.entity;

import java.io.Serializable;

/**
 * 用户中奖记录
 */
public class WinEntity implements Serializable {
    /**
     * Explicit serialVersionUID keeps stored or passed instances readable while it stays
     * unchanged.
     */
    private static final long serialVersionUID = 6335351199289769888L;

    public String good_header;// :奖品头像,
    public String good_name;// :奖品名称,
    public String good_period;// :期数,
    public String win_num;// :中奖号码,
    public String lottery_time;// :揭晓时间
    public String count_num;// :购买次数
    public String id;// :幸运纪录ID,
    public String order_id;// :订单ID
    public String is_bask;// :是否晒单(0、未晒单,1、已晒单)
    /**
     * Status codes stay as raw Strings; callers must compare text values.
     */
    public String order_status;// :订单状态（1、2、3、4、5）
    public String need_people;
    public String consignee_tel;// :联系电话,
    public String consignee_address;// :收获地址,
    public String consignee_name;// :联系人,
    public String courier_name;// :快递公司名称,
    public String courier_id;// :快递公司ID
    public String is_auto_deliver;//虚拟商品是否自动发货
}

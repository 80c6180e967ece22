package com.zalvolin.project.base.entity;

/**
 * One cart entry (also one line of an order before paying): the row and its round.
 */
public class ShopCarEntity {
	public String id;// 购物车id
	public String good_id;// 商品ID
	public String goods_fight_id;// 夺宝ID
	public String buy_num;// 参与人次
	public String good_name;
	public String good_header;// 商品图片
	public String good_period;// 期数
	public String good_single_price;// 1人次价格
	public String need_people;// 总需人次
	public String now_people;// 已参与人次
}

package com.zalvolin.project.base.entity;

/**
 * One coupon of the user; its id is the ticket_send_id of a payment.
 */
public class TicketEntity {
	public String id;
	public String ticket_name;// 券名称
	public String ticket_money;// 抵扣金额
	public String end_time;// 有效期至
}

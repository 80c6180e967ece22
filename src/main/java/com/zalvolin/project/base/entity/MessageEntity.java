package com.zalvolin.project.base.entity;

/**
 * A message the server wrote to the user (a win, a recharge…).
 */
public class MessageEntity {
	public String id;
	public String content;
	public String create_time;
	public String is_read;// 是否已读 (y/n)
}

package com.zalvolin.project.base.entity;

/**
 * One join record of a round: who joined, from where, how many person-times and when.
 */
public class JoinerEntity {
    public String user_id;
    public String nick_name;
    public String user_header;
    public String user_ip_address;
    public String fight_num;// 参与人次
    public String fight_time;// 参与时间
}

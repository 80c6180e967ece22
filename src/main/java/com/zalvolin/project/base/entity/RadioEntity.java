package com.zalvolin.project.base.entity;

/**
 * A winner announcement of the home marquee.
 */
public class RadioEntity {
    public String id;// 夺宝ID (fight id)
    public String nick_name;
    public String good_period;
    public String good_name;
}

package com.zalvolin.project.base.entity;

import java.util.List;

/**
 * The whole goods-detail answer of one round: the round itself, the current user's join records
 * and the first join record of the round.
 */
public class DetailEntity {
    public String version;// "cheat" hides the calculation detail
    public GoodsFightMap goodsFightMap;
    public List<JoinerEntity> myFightList;
    public List<JoinerEntity> firstFightList;

    public static class GoodsFightMap {
        public String id;// 夺宝ID (fight id)
        public String good_id;
        public String good_name;
        public String good_period;
        public String good_imgs;// image URLs separated by ","
        public String good_href;// 图文详情
        public String good_single_price;
        public String status;// 进行中、倒计时、已揭晓
        public String progress;
        public String need_people;
        public String now_people;
        public String is_next;// "y": a next round is running
        public String lottery_time;
        public String win_num;
        public String is_show_daojishi;
        public String daojishi_time;// remaining milliseconds
        public String daojishi_message;
        public NextFight next_fight;
        public WinUser win_user;
    }

    public static class NextFight {
        public String id;
        public String good_period;
    }

    public static class WinUser {
        public String id;
        public String nick_name;
        public String user_header;
        public String user_ip_address;
        public String fight_time;// 本期参与人次
    }
}

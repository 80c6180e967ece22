/*
 * Holds month-card data that MonthCardMainActivity builds with JsonUtil.toObject from the response
 * JSON: a list of per-day entries for the grid plus a user section. Every field is a String,
 * including the "y"/"n" flags the screen compares and the remaining-days count it parses as an
 * integer.
 */
package com.zalvolin.project.base.app.activity.monthcard;

import java.util.List;

public class CardEntity {
    /**
     * Read and written through getDate_str/setDate_str, not through accessors named after the
     * field.
     */
    private List<DateEntity> date_list;
    private User userMap;

    public List<DateEntity> getDate_str() {
        return date_list;
    }

    public void setDate_str(List<DateEntity> date_str) {
        this.date_list = date_str;
    }

    public User getUserMap() {
        return userMap;
    }

    public void setUserMap(User userMap) {
        this.userMap = userMap;
    }

    /**
     * User section: is_month_card equal to "n" means no card, last_date is the remaining-days
     * count as text, and user_money fills the coin label.
     */
    class User {
        private String user_money;
        private String id;
        /**
         * 距离到期，只剩xx天！！！
         */
        private String last_date;
        private String is_month_card;

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLast_date() {
            return last_date;
        }

        public void setLast_date(String last_date) {
            this.last_date = last_date;
        }

        public String getIs_month_card() {
            return is_month_card;
        }

        public void setIs_month_card(String is_month_card) {
            this.is_month_card = is_month_card;
        }
    }

    /**
     * One grid cell. is_get equal to "n" draws it without a check mark, and is_today equal to "y"
     * marks the single entry the user may claim.
     */
    class DateEntity {
        private String date_str;
        private String is_get;
        private String is_today;

        public String getIs_today() {
            return is_today;
        }

        public void setIs_today(String is_today) {
            this.is_today = is_today;
        }

        public String getDate_str() {
            return date_str;
        }

        public void setDate_str(String date_str) {
            this.date_str = date_str;
        }

        public String getIs_get() {
            return is_get;
        }

        public void setIs_get(String is_get) {
            this.is_get = is_get;
        }
    }
}

/*
 * Serializable holder for one advert: image address, description, id, title, jump flag, target id
 * and type, and link, all as public strings.
 */
package com.zalvolin.project.base.entity;

import java.io.Serializable;

public class AdvertEntity implements Serializable {
    private static final long serialVersionUID = 8586219956707177817L;
    public String header;// url地址
    public String desc;// 广告内容描述
    public String id;// 广告ID
    public String title;// 广告标题
    public String is_jump;// 是否跳转（1、跳转，2.不跳转）
    public String target_id;// 目标ID
    public String target_type;// 目标类型（1、商品详情，2、0元购列表，3、特权礼包4、包养金额列表5、幸运星列表，6、晒单列表7、往期回顾列表8、排行榜列表，9、金手指专区10、活动专区）
    public String url;// 广告URL

    public AdvertEntity() {

    }

    /**
     * Sets only header; every other field stays null.
     */
    public AdvertEntity(String header) {
        this.header = header;
    }
}

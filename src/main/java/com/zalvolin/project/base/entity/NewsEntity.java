package com.zalvolin.project.base.entity;

import java.io.Serializable;

/**
 * An article; passed to NewsDetailActivity as the "news_entity" extra.
 */
public class NewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String header;// 图片
    public String url;// 文章页面
    public String share_url;// 分享链接
}

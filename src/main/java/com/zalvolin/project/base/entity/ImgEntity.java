package com.zalvolin.project.base.entity;

/**
 * One picture of a share, by URL.
 */
public class ImgEntity {
    public String imgUrl;

    public ImgEntity(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

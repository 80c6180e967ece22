package com.zalvolin.project.base.entity;

/**
 * A goods type (category); an empty id stands for all goods.
 */
public class TabEntity {
    public String id;
    public String goods_type_name;
}

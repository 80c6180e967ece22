package com.zalvolin.project.base.entity;

/**
 * One cart entry. The code so far only counts entries; the cart screen adds the fields it shows.
 */
public class ShopCarEntity {
}

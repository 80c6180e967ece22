package com.zalvolin.project.base.entity;

/**
 * A picture picked in the album screen (MyApplication.mDataList). Nothing reads its fields yet.
 */
public class ImageItem {
}

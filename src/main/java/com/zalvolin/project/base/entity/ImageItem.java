package com.zalvolin.project.base.entity;

/**
 * A picture picked in the album screen (MyApplication.mDataList). It has no fields; nothing reads one.
 */
public class ImageItem {
}

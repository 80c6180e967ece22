/*
 * Declares FastEntity, an empty class with no fields or methods.
 */
package com.zalvolin.project.base.app.activity.fastbuy;

public class FastEntity {
}

package com.zalvolin.project.base.interfaces;

/**
 * Told which bottom tab was chosen; the value is the tab button's view id.
 */
public interface TabChangeListener {
	void onTabChange(int tabId);
}

/*
 * Carries the three display strings of one purchase row (title, subtitle and saving text), fixed
 * at construction and returned unchanged by the getters.
 */
package com.bratenia.iap;

/**
 * One row of the purchase screen. getSaving returns the very string it was given, so the
 * adapter's == "" check sees the literal that buildItems passes.
 */
public class IapItem {

	private String title;
	private String subtitle;
	private String saving;

	public IapItem(String title, String subtitle, String saving) {
		this.title = title;
		this.subtitle = subtitle;
		this.saving = saving;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getSaving() {
		return saving;
	}
}

/*
 * Filter criteria for magazine lists: a category, a label and a purchased-only flag. The
 * one-argument constructor leaves the label null and the flag false.
 */
package de.telderex.app.lfi.magazine;

class MagazineFilter {
	Category category;

	String label;
    boolean purchasedOnly = false;

	MagazineFilter(Category category) {
		this.category = category;
	}

	MagazineFilter(Category category, String label, boolean purchasedOnly) {
		this.category = category;
		this.purchasedOnly = purchasedOnly;
		this.label = label;
	}

	enum Category {ALL, MAGAZINE, SPECIAL, BOOK}
}

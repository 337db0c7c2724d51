/*
 * Toggles a content view between its expanded height and zero with a 300 ms height animation; the
 * view starts out expanded.
 */
package de.telderex.app.lfi.news;

import android.animation.ValueAnimator;
import android.view.View;

class ExpandCollapseClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;
	final int expandedHeight;
	final View contentView;
	boolean expanded;

	ExpandCollapseClickListener(NewsDetailFragment fragment, int expandedHeight, View contentView) {
		this.fragment = fragment;
		this.expandedHeight = expandedHeight;
		this.contentView = contentView;

		this.expanded = true;
	}

	@Override
	public void onClick(View view) {
		// Example: with expandedHeight 240, a click while expanded animates 240 to 0, and the next
		// click animates 0 to 240.
		int before = this.expandedHeight;
		int after = 0;
		if (!expanded) {
			before = 0;
			after = this.expandedHeight;
		}

		ValueAnimator anim = ValueAnimator.ofInt(before, after);
		anim.setDuration(300);
		anim.addUpdateListener(new HeightAnimatorUpdateListener(this));
		anim.start();

		// The flag flips at once, before the animation ends, so a quick second click starts the
		// opposite animation right away.
		expanded = !expanded;
	}
}

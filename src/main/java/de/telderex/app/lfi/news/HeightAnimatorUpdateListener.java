/*
 * Applies each integer from the expand and collapse animation as the content view's layout height.
 */
package de.telderex.app.lfi.news;

import android.animation.ValueAnimator;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final ExpandCollapseClickListener parent;

	HeightAnimatorUpdateListener(ExpandCollapseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Integer animatedValue = (Integer) animation.getAnimatedValue();
		this.parent.contentView.getLayoutParams().height = animatedValue;
		// Changing the layout params alone does not re-measure the view; requestLayout makes the
		// new height take effect.
		this.parent.contentView.requestLayout();
	}
}

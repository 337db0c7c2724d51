/*
 * Callbacks an ExtendedScrollView sends on scroll moves, flings and finished scrolls.
 */
package net.garrinex.android.widgets;

public interface ScrollViewListener {

	void 	onScrolled(ExtendedScrollView scrollView, int x, int y, int oldX, int oldY);
	void 	onFling(int velocityY);
	void 	onScrollFinished();
}

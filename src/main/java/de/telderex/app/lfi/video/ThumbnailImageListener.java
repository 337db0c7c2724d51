/*
 * Glide load listener for a thumbnail that the fragment loads itself. It passes the progress bar
 * to the ImageLoadListener base, shows the blocker view when the image arrives and sets the
 * drawable on the image view directly.
 */
package de.telderex.app.lfi.video;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import de.telderex.app.lfi.common.request.ImageLoadListener;

class ThumbnailImageListener extends ImageLoadListener {

	final VideoFragment fragment;

	final View blocker;

	final ImageView imageView;

	ThumbnailImageListener(
			final VideoFragment fragment,
			final ProgressBar progressBar,
			final View blocker,
			final ImageView imageView
	) {
		super(progressBar);
		this.fragment = fragment;
		this.blocker = blocker;
		this.imageView = imageView;
	}

	@Override
	public boolean onResourceReady(
			final Drawable resource, final Object model, final Target<Drawable> target,
			final DataSource dataSource, final boolean isFirstResource
	) {
		super.onResourceReady(resource, model, target, dataSource, isFirstResource);
		blocker.setVisibility(View.VISIBLE);
		imageView.setImageDrawable(resource);
		// Returning true stops Glide from setting the resource on its target as well, which is why
		// the drawable is applied above.
		return true;
	}
}

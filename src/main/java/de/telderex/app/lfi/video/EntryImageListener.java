/*
 * Glide load listener for a thumbnail in an entry built by InitViewsTask. It passes the progress
 * bar to the ImageLoadListener base, shows the blocker view once the image is ready and puts the
 * drawable on the image view itself.
 */
package de.telderex.app.lfi.video;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import de.telderex.app.lfi.common.request.ImageLoadListener;

class EntryImageListener extends ImageLoadListener {

	final InitViewsTask task;

	final View blocker;

	final ImageView imageView;

	EntryImageListener(
			final InitViewsTask task,
			final ProgressBar progressBar,
			final View blocker,
			final ImageView imageView
	) {
		super(progressBar);
		this.task = task;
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
		// Returning true tells Glide the resource was handled here, so Glide does not set it on
		// the target; that is why the drawable is set by hand above.
		return true;
	}
}

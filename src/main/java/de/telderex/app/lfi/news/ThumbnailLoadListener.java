/*
 * Glide listener for a video thumbnail tile: once the thumbnail arrives it runs the base handling,
 * clears the view's minimum size and reveals the image view.
 */
package de.telderex.app.lfi.news;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

class ThumbnailLoadListener extends de.telderex.app.lfi.common.request.ImageLoadListener {
	final NewsDetailFragment fragment;
	final View view;
	final ImageView imageView;

	ThumbnailLoadListener(NewsDetailFragment fragment, ProgressBar progressBar, View view, ImageView imageView) {
		super(progressBar);

		this.fragment = fragment;
		this.view = view;
		this.imageView = imageView;
	}

	@Override
	public boolean onResourceReady(
			Drawable thumbnail,
			Object modelThumbnail,
			Target<Drawable> target,
			DataSource dataSource,
			boolean isFirstResource
	) {
		super.onResourceReady(thumbnail, modelThumbnail, target, dataSource, isFirstResource);

		// Zeroing the minimum size lets the view take the loaded image's own size instead of its
		// loading size.
		this.view.setMinimumHeight(0);
		this.view.setMinimumWidth(0);
		this.imageView.setVisibility(View.VISIBLE);

		// false lets Glide put the thumbnail into the tile's image view; imageView is the play icon.
		return false;
	}
}

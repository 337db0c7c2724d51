/*
 * Glide listener for an article image: after the base listener's handling, which gets the progress
 * bar, it clears the placeholder's minimum size and sets the drawable on the image view itself.
 */
package de.telderex.app.lfi.news;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

class ArticleImageLoadListener extends de.telderex.app.lfi.common.request.ImageLoadListener {
	final NewsDetailFragment fragment;
	final View view;
	final ImageView imageView;

	ArticleImageLoadListener(NewsDetailFragment fragment, ProgressBar progressBar, View view, ImageView imageView) {
		super(progressBar);

		this.fragment = fragment;
		this.view = view;
		this.imageView = imageView;
	}

	@Override
	public boolean onResourceReady(
			Drawable image,
			Object modelItem,
			Target<Drawable> target,
			DataSource dataSource,
			boolean isFirstResource
	) {
		super.onResourceReady(image, modelItem, target, dataSource, isFirstResource);

		this.view.setMinimumHeight(0);
		this.view.setMinimumWidth(0);
		this.imageView.setImageDrawable(image);

		// Returning true tells Glide the resource was handled, so Glide does not set it on the
		// target; that is why the drawable is set above.
		return true;
	}
}

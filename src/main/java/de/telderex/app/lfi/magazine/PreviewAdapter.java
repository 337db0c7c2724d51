/*
 * Lays out a fetched preview as a RecyclerView list: an optional cover row first, one image row
 * per entry in images, and an optional web-view row last when detailUrl is set. View types 2, 1
 * and 0 stand for those three kinds of row. Types 1 and 2 share ImageViewHolder and differ only in
 * layout. Image rows load through Glide, and PreviewImageListener hides each row's spinner when
 * its load ends.
 */
package de.telderex.app.lfi.magazine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.telderex.app.lfi.R;

class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArticleInfo previewData;

    /**
     * Wrapper class for a ViewHolder that contains and initializes a given WebView.
     */
    class WebViewHolder extends RecyclerView.ViewHolder {
        WebView webView;

        WebViewHolder(View v) {
            super(v);
            webView = v.findViewById(R.id.magazine_preview_webview);
        }
    }

    /**
     * Wrapper class for a ViewHolder that contains and initializes a given ImageView.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;

        ImageViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.magazine_preview_imageview);
            progressBar = v.findViewById(R.id.loading_progress_bar);
        }
    }

    PreviewAdapter(ArticleInfo previewData) {
        this.previewData = previewData;
    }

    /**
     * The last position is type 0 when there is a detailUrl. Position 0 is type 2 when
     * hasCover(false) holds. Every other row is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        boolean hasHead = previewData.hasCover(false);
        // The footer test comes first, so when detailUrl is set the last row is always the web
        // view. With no cover, no images and a detailUrl, the only row, row 0, is type 0.
        boolean hasFoot = previewData.detailUrl != null && position == getItemCount() - 1;

        if (hasFoot) {
            return 0;
        } else if (hasHead && position == 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These three branches must match the type numbers from getItemViewType; any other number
        // falls through to the cover layout.
        if (viewType == 0) {
            View webViewContainer = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.magazine_preview_webview, parent, false);
            return new WebViewHolder(webViewContainer);
        } else if (viewType == 1) {
            View previewImageContainer = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.magazine_preview_imageview, parent, false);
            return new ImageViewHolder(previewImageContainer);
        } else {
            View coverPreviewContainer = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.magazine_preview_cover, parent, false);
            return new ImageViewHolder(coverPreviewContainer);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Only image rows are cleared here. Web-view rows keep their loaded page when recycled.
        if (holder.getItemViewType() == 2 || holder.getItemViewType() == 1) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Release image resources.
            imageViewHolder.imageView.setImageDrawable(null);
        }
    }

    /**
     * Maps an adapter row to an image. With a cover, row 0 is the cover and row 3 is images[2].
     * Without one, row 3 is images[3], and row 0 is images[0].
     */
    private void bindImage(ImageViewHolder holder, int position) {
        boolean hasHeader = previewData.hasCover(false);
        ArticleInfo.ArticleImage image;
        if (position == 0) {
            image = hasHeader ? previewData.cover : previewData.images.get(position);
        } else {
            image = hasHeader ? previewData.images.get(position - 1)
                    : previewData.images.get(position);
        }
        String host = holder.imageView.getContext().getString(R.string.magazine_preview_image_base_url);
        // image.url is appended straight after the base URL, so the joined path depends on one of
        // the two supplying the slash.
        String url = host + image.url;
        holder.progressBar.setVisibility(View.VISIBLE);
        // Using the application context ties the Glide request to the application's lifecycle
        // rather than to an activity's.
        Context context = holder.itemView.getContext().getApplicationContext();
        Glide.with(context).load(url)
                .listener(new PreviewImageListener(this, holder))
                .into(holder.imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == 0) {
            WebViewHolder wvHolder = (WebViewHolder) holder;
            String page = previewData.detailUrl;
            wvHolder.webView.loadUrl(page);
        } else if (viewType == 1 || viewType == 2) {
            bindImage((ImageViewHolder) holder, position);
        }
    }

    /**
     * For example, 5 images, a cover and a detailUrl give 7 rows: row 0 is the cover, rows 1 to 5
     * are images, and row 6 is the web view.
     */
    @Override
    public int getItemCount() {
        int addWebView = 1;
        int itemCount = previewData.images.size();
        if (previewData.hasCover(false)) {
            itemCount++;
        }
        if (previewData.detailUrl != null) {
            itemCount += addWebView;
        }
        return itemCount;
    }
}

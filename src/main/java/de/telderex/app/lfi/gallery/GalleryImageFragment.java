/*
 * Shows one gallery image as a pager page, with a zoomable image inside a scroll view and an HTML
 * caption below it. newInstance stores the GalleryImage as a parcelable argument, and onCreateView
 * reads it back before buildView runs. buildView loads the image through Glide at the display size
 * and keeps the image view invisible while it loads. It passes this fragment, the progress bar,
 * the image view and the root view to ZoomImageRequestListener, and on phones to
 * ZoomLayoutListener as well. scaleImage, which is package-visible, sizes the image view to fit
 * its container while keeping the aspect ratio.
 */
package de.telderex.app.lfi.gallery;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.GlideApp;
import de.telderex.app.lfi.common.ImageRequestBuilder;
import de.telderex.app.lfi.gallery.parser.GalleryImage;
import de.telderex.app.lfi.main.LFIApp;
import garrinex.client.DeviceUtils;
import garrinex.client.Logger;

/**
 * A fragment to display a single image.
 */
public class GalleryImageFragment extends Fragment {

    /**
     * The tag used in logging statements
     */
    static final String TAG = GalleryImageFragment.class.getName();

    /**
     * The GalleryImage to show here
     */
    GalleryImage galleryImage;

    /**
     * The Options to load and display this image.
     */
    static DisplayImageOptions displayOptions;
    static RequestOptions requestOptions;

    static {
        // Universal Image Loader options: scale to the exact target size, cache on disk and in
        // memory, and fade in over 500 ms.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.displayer(new FadeInBitmapDisplayer(500));
        displayOptions = builder.build();

        // Shared by every instance. It is applied to each Glide request in buildView after
        // applyDefaultOptions, so its settings come last.
        requestOptions = new DefaultRequestOptions();
    }

    /**
     * The image goes into the arguments rather than a constructor so the framework can rebuild the
     * fragment with it. The key "galleryImage" must match the one read in onCreateView.
     */
    public static Fragment newInstance(GalleryImage galleryImage) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("galleryImage", galleryImage);
        Fragment galleryImageFragment = new GalleryImageFragment();
        galleryImageFragment.setArguments(bundle);
        return galleryImageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView() called");
        // This needs the fragment to have been created through newInstance, because getArguments()
        // returns null when no arguments were set.
        galleryImage = getArguments().getParcelable("galleryImage");
        return buildView(inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate() called");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public View buildView(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the root's layout_* attributes are not
        // resolved here. The fragment framework attaches the returned view.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.view_pager_layout, null);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        ScrollView scrollView = view.findViewById(R.id.viewPagerScrollView);
        TextView infoText = view.findViewById(R.id.viewPagerText);
        ZoomableImageView imageView = view.findViewById(R.id.zoomableImageView);

        imageView.setScrollContext(getActivity().getApplicationContext(), scrollView);
        imageView.setVisibility(View.INVISIBLE);

        // The full display size in pixels is the load target. For example, a 1080x1920 display
        // makes resize(1080, 1920) the requested size.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // request image
        ImageRequestBuilder<Drawable> builder = GlideApp.with(getActivity().getApplicationContext()).load(galleryImage.getImageUrl());
        builder.resize(width, height);
        builder.applyDefaultOptions();
        builder.listener(new ZoomImageRequestListener(this, progressBar, imageView, view))
                .apply(requestOptions).into(imageView);

        LFIApp app = (LFIApp) getActivity().getApplication();
        // On tablets no ZoomLayoutListener is attached, so only the request listener reacts to the
        // image.
        if (!app.isTablet()) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ZoomLayoutListener(this, view, imageView));
        }

        String displayNameText = galleryImage.getName();
        String imageOwner = galleryImage.getOwnerName();
        String infoTextText = galleryImage.getCaption();

        // Non-empty parts are joined as HTML: the owner on its own line, then the name in bold
        // light grey followed by a blank line, then the caption in italics. For example, owner O,
        // name N and caption "a\nb" give "O<br><b><font
        // color='#CCCCCC'>N</font></b><br><br><i>a<br/>b</i>". If all three parts are empty, the
        // text stays blank.
        String preparedText = "";

        if (imageOwner != null && !imageOwner.equals(""))
        {
            preparedText = preparedText + imageOwner + "<br>";
        }

        if (displayNameText != null && !displayNameText.equals("")) {
            preparedText = preparedText + "<b><font color='#CCCCCC'>" + displayNameText + "</font></b><br><br>";
        }

        if (infoTextText != null && !infoTextText.equals("")) {
            // Html.fromHtml treats raw newlines as whitespace, so they are turned into <br/> to
            // keep the caption's line breaks.
            infoTextText = infoTextText.replace("\n", "<br/>");
            preparedText = preparedText + "<i>" + infoTextText + "</i>";
        }

        infoText.setText(Html.fromHtml(preparedText));

        // A click anywhere on the root view goes to InfoToggleListener, which receives the caption
        // view.
        view.setOnClickListener(new InfoToggleListener(this, infoText));

        return view;
    }

    /**
     * Scales the image view so that an image of the given size fits into the container
     * below the top margin of the image view, keeping its aspect ratio.
     * @param container The container of the image view
     * @param imageView The image view to scale
     * @param width The width of the image
     * @param height The height of the image
     */
    void scaleImage(ViewGroup container, View imageView, int width, int height) {
        Logger.debug(TAG, "Scaling Image");

        Rect containerVisibleRect = new Rect();
        container.getLocalVisibleRect(containerVisibleRect);

        int viewHeight = container.getHeight();
        int viewWidth = container.getWidth();

        // The mismatch is only logged. The calculation below still uses the full
        // getWidth/getHeight, not the visible rectangle.
        if (viewWidth != containerVisibleRect.width() || viewHeight != containerVisibleRect.height()) {
            Logger.debug(TAG, new Object[] {"sizes differ: view size: " + viewWidth + "/" + viewHeight + " visible view size: " + containerVisibleRect.width() + "/" + containerVisibleRect.height()});
        }

        // substract top margin
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        viewHeight -= DeviceUtils.dpToPx(params.topMargin);

        int bitmapWidth = width;
        int bitmapHeight = height;

        // Calculate how much to scale each dimension
        float scaleW = viewWidth / (float) bitmapWidth;
        float scaleH = viewHeight / (float) bitmapHeight;
        float scaleFactor = Math.min(scaleW, scaleH);

        Logger.debug(TAG, new Object[] {"FACTOR " + scaleFactor});

        // Apply the scaling
        imageView.getLayoutParams().width = Math.round(bitmapWidth * scaleFactor);
        imageView.getLayoutParams().height = Math.round(bitmapHeight * scaleFactor);

        Logger.debug(TAG, "claculated: ", imageView.getLayoutParams().width, "/", imageView.getLayoutParams().height);

        Logger.debug(TAG, "claculated: ", container.getLayoutParams().width, "/" + container.getLayoutParams().height);

        // Request layout
        imageView.requestLayout();
        container.requestLayout();
    }
}

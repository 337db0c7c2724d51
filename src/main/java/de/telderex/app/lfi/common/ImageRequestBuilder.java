package de.telderex.app.lfi.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder that applies the app's request options
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private: builders come from ImageRequestManager.as(Class), which passes the manager
     * itself and its loader and context.
     */
    ImageRequestBuilder(Glide imageLoader, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                       Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    /**
     * Applies the app's default request options
     */
    public ImageRequestBuilder<TranscodeType> applyDefaultOptions() {
        // The builder holds its options itself (Glide 4.9 on); settings already made are kept, and
        // later changes go to a copy.
        return (ImageRequestBuilder<TranscodeType>) autoClone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    public ImageRequestBuilder<TranscodeType> resize(int width, int height) {
        // The size goes onto the builder's own options without dropping those already set.
        return (ImageRequestBuilder<TranscodeType>) override(width, height);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * The overrides below only narrow the return type, so call chains keep the ImageRequestBuilder
     * methods.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> targetListener) {
        return (ImageRequestBuilder<TranscodeType>) super.addListener(targetListener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(String model) {
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }
}

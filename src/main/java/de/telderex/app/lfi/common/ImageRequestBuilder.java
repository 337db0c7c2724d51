package de.telderex.app.lfi.common;

import android.content.Context;

/**
 * Request builder that applies the app's request options
 */
public class ImageRequestBuilder<TranscodeType> extends b.a.a.m<TranscodeType> implements Cloneable {

    /**
     * Package-private: builders come from ImageRequestManager.a(Class), which passes the manager
     * itself and its loader and context.
     */
    ImageRequestBuilder(b.a.a.e_2 imageLoader, b.a.a.p requestManager, Class<TranscodeType> transcodeClass,
                       Context context) {
        super(imageLoader, requestManager, transcodeClass, context);
    }

    /**
     * Applies the app's default request options
     */
    public ImageRequestBuilder<TranscodeType> applyDefaultOptions() {
        // Both branches leave h_3 holding an AppRequestOptions. When a() is some other type, the
        // else branch copies the current h_3 into a fresh AppRequestOptions, so settings already
        // made are kept.
        if (a() instanceof AppRequestOptions) {
            h_3 = ((AppRequestOptions) a()).freezeOptions();
        } else {
            h_3 = new AppRequestOptions().a(h_3).freezeOptions();
        }

        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    public ImageRequestBuilder<TranscodeType> resize(int width, int height) {
        // This follows the same rule as applyDefaultOptions: the size goes onto an
        // AppRequestOptions without dropping the options already held in h_3.
        if (a() instanceof AppRequestOptions) {
            h_3 = ((AppRequestOptions) a()).a(width, height);
        } else {
            h_3 = new AppRequestOptions().a(h_3).a(width, height);
        }

        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> b(b.a.a.f.d_2<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.b(requestListener);
    }

    /**
     * The overrides below only narrow the return type, so call chains keep the ImageRequestBuilder
     * methods.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> a(b.a.a.f.e_2 requestOptions) {
        super.a(requestOptions);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(b.a.a.f.d_2<TranscodeType> targetListener) {
        super.a(targetListener);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(Object model) {
        super.a(model);
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(String model) {
        super.a(model);
        return this;
    }
}

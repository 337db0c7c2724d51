package de.telderex.app.lfi.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageRequestManager extends b.a.a.p {
    public ImageRequestManager(b.a.a.e_2 imageLoader, b.a.a.c.i targetListener, b.a.a.c.o requestTracker, Context context) {
        super(imageLoader, targetListener, requestTracker, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> c() {
        return (ImageRequestBuilder<Bitmap>) super.c();
    }

    @Override
    public ImageRequestBuilder<Drawable> d() {
        return (ImageRequestBuilder<Drawable>) super.d();
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> a(Class<ResourceType> transcodeClass) {
        // Every builder created here is an ImageRequestBuilder. c(), d() and a(String) cast their
        // super results to that type, and the cast holds only if their builders come from this
        // method.
        return new ImageRequestBuilder<>(d, this, transcodeClass, e);
    }

    @Override
    public ImageRequestBuilder<Drawable> a(String string) {
        return (ImageRequestBuilder<Drawable>) super.a(string);
    }

    /**
     * Wraps options that are not AppRequestOptions before applying them
     */
    @Override
    protected void a(b.a.a.f.e_2 requestOptions) {
        // From here the superclass only ever receives AppRequestOptions; foreign options are
        // copied into a new instance first.
        if (requestOptions instanceof AppRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new AppRequestOptions().a(requestOptions));
        }
    }
}

/*
 * Glide RequestOptions subclass that re-declares nine builder methods, each delegating to the
 * parent and casting the result back to AppRequestOptions. It adds no fields and no behaviour of
 * its own, so a request built through it carries the same settings a plain RequestOptions chain
 * would. The class and every override are final, so the narrowed return types cannot be widened
 * again in a further subclass.
 */
package de.telderex.app.lfi.common;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose builder methods return this type.
 * <p>
 * Each override only narrows the return type so chained calls keep AppRequestOptions; the
 * casts hold while the parent returns this instance or a copy of the same class.
 */
@SuppressWarnings("unused")
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @SuppressWarnings({"CheckResult", "NullableProblems"})
    @Override
    public final AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @SuppressWarnings({"CheckResult", "NullableProblems"})
    @Override
    public final AppRequestOptions sizeMultiplier(float size) {
        return (AppRequestOptions) super.sizeMultiplier(size);
    }

    @SuppressWarnings({"CheckResult", "NullableProblems"})
    @Override
    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @SuppressWarnings({"CheckResult", "NullableProblems"})
    @Override
    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @SuppressWarnings({"CheckResult", "NullableProblems"})
    @Override
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @SuppressWarnings({"CheckResult", "NullableProblems"})
    @Override
    public final <T> AppRequestOptions set(Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @SuppressWarnings({"CheckResult", "NullableProblems"})
    @Override
    public final AppRequestOptions decode(Class<?> clazz) {
        return (AppRequestOptions) super.decode(clazz);
    }

    @SuppressWarnings({"CheckResult", "NullableProblems"})
    @Override
    public final AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @SuppressWarnings({"CheckResult", "NullableProblems"})
    @Override
    public final AppRequestOptions apply(BaseRequestOptions<?> other) {
        // Takes any BaseRequestOptions subtype, so plain RequestOptions can be merged in while the
        // chain stays typed as this class.
        return (AppRequestOptions) super.apply(other);
    }
}

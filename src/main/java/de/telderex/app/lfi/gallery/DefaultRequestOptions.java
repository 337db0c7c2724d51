package de.telderex.app.lfi.gallery;

/**
 * Ignores the arguments: diskCacheStrategy(strategy) always passes ALL, and skipMemoryCache(boolean) always
 * passes false.
 */
final class DefaultRequestOptions extends com.bumptech.glide.request.RequestOptions {
    @Override
    public com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return super.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean enable) {
        return super.skipMemoryCache(false);
    }
}

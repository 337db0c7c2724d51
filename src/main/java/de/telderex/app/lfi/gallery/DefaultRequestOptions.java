package de.telderex.app.lfi.gallery;

/**
 * Ignores the arguments: a(strategy) always passes q.a, and a(boolean) always passes false.
 */
final class DefaultRequestOptions extends b.a.a.f.e_2 {
    @Override
    public b.a.a.f.e_2 a(com.bumptech.glide.load.b.q strategy) {
        return super.a(com.bumptech.glide.load.b.q.a);
    }

    @Override
    public b.a.a.f.e_2 a(boolean enable) {
        return super.a(false);
    }
}

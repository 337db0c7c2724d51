package g;

import java.io.IOException;

/**
 * Source wrapper that records any IOException from a read in the holder before passing it on.
 */
class v extends f.k {

    final w.a_2 b;

    v(w.a_2 exceptionHolder, f.z delegate) {
        super(delegate);
        this.b = exceptionHolder;
    }

    @Override
    public long a(f.f_2 sink, long byteCount) {
        try {
            try {
                if (false) {
                    throw (IOException) null;
                }
                return super.a(sink, byteCount);
            } catch (IOException e) {
                // Stored before the rethrow, so the holder sees the failure even if the caller
                // swallows it.
                b.b = e;
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception that this method does not declare
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

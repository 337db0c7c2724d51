package g;

import e.M;

import java.io.IOException;

/**
 * Turns the raw response into a converted value and reports to the callback.
 */
class u implements e.g_2 {

    final w b;
    final d_2 a;

    u(w responseConverter, d_2 callback) {
        this.b = responseConverter;
        this.a = callback;
    }

    @Override
    public void a(e.f_2 call, M response) {
        E responseValue;

        // A conversion failure is routed to the failure path rather than thrown to the caller.
        try {
            responseValue = b.a(response);
        } catch (Throwable e) {
            I.a(e);
            a(e);
            return;
        }

        // Kept separate so an exception from the success callback is printed, not reported again
        // as a failure.
        try {
            a.a(b, responseValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(e.f_2 call, IOException throwable) {
        a(throwable);
    }

    /**
     * Exceptions from the failure callback are printed and swallowed.
     */
    private void a(Throwable t) {
        try {
            a.a(b, t);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}

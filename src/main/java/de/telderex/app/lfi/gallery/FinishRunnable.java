/*
 * Runnable that finishes the given ImageViewActivity; openActivity posts it with a delay after
 * starting the next screen.
 */
package de.telderex.app.lfi.gallery;

class FinishRunnable implements Runnable {
    final ImageViewActivity activity;

    FinishRunnable(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

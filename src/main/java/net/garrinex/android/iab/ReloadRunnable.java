package net.garrinex.android.iab;

/**
 * Lets checkDownloadProgress be posted as a Runnable.
 */
class ReloadRunnable implements Runnable {


    final InAppOfferManager manager;

    ReloadRunnable(InAppOfferManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.checkDownloadProgress();
    }
}

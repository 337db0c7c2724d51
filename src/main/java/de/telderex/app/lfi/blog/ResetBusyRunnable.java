package de.telderex.app.lfi.blog;

/** Runnable that will reset the switch that indicate if an item is currently opended */
class ResetBusyRunnable implements Runnable {
    final BlogActivity activity;

    ResetBusyRunnable(BlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the handler's thread once the delay set in showItem has passed, and allows items
        // to be opened again.
        activity.itemOpening = false;
    }
}

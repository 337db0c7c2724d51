/*
 * Runnable, posted to the main thread by RegistrationTask.handleError, that passes a prepared
 * failure result to that task's purchase callback.
 */
package net.garrinex.android.iab;

class FailureDeliveryTask implements Runnable {

    final RegistrationTask task;
    final ActionResult result;

    FailureDeliveryTask(RegistrationTask task, ActionResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.store.onFailure(result);
    }
}

/*
 * Download listener bound to one MagazineItem: it sets the item to LOADING when the download
 * starts, passes progress through, and ends in LOADED on completion or back to PURCHASED on
 * failure. A failure also shows an AlertDialog whose message is chosen from the download status.
 * Only these four callbacks are overridden; other events keep NoOpListener's handling.
 */
package de.telderex.app.lfi.magazine;

import android.app.AlertDialog;
import android.content.Context;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;

import net.garrinex.android.iab.NoOpListener;
import net.garrinex.android.iab.OfferDownload;

class OfferDownloadCallback extends NoOpListener {

    MagazineItem item;
    Context context;

    OfferDownloadCallback(MagazineItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onFailed(OfferDownload offerDownload) {
        Logger.error(MagazineOverviewFragment.TAG, "Download failed");

        // PURCHASED is the state from which the download can be started again.
        item.setState(MagazineItem.PurchaseState.PURCHASED);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Generic message, kept for any status not matched by the switch below.
        int errorMessageRes = R.string.error_dialog_message_loadOffer;


        // Each known failure status selects its own message; for example, NO_DOWNLOAD_FILE selects
        // the no-file message.
        switch (offerDownload.getStatus()) {
            case APP_VERSION_TOO_LOW:
                errorMessageRes = R.string.error_dialog_message_load_offer_item_app_version_too_low;
                break;
            case OFFER_NOT_PURCHASED:
                errorMessageRes = R.string.error_dialog_message_load_offer_item_offer_not_purchased;
                break;
            case RETRIEVE_DOWNLOAD_FILE_FAILED:
                errorMessageRes = R.string.error_dialog_message_load_offer_item_retrieved_downlaod_file_failed;
                break;
            case NO_DOWNLOAD_FILE:
                errorMessageRes = R.string.error_dialog_message_load_offer_item_no_file;
                break;
            case MULTIPLE_DOWNLOAD_FILES:
                errorMessageRes = R.string.error_dialog_message_load_offer_item_multiple_files;
                break;
            case UNKNOWN:
                errorMessageRes = R.string.error_dialog_message_load_offer_item_unknown;
                break;
            default:
                break;
        }

        builder.setMessage(errorMessageRes);

        builder.create().show();
    }

    @Override
    public void onProgress(OfferDownload offerDownload) {
        Logger.verbose(MagazineOverviewFragment.TAG, "progress: " + offerDownload.getProgress());

        // The value is passed to the item unchanged.
        item.setProgress(offerDownload.getProgress());
    }

    /**
     * marks the item as loading
     *
     * @param offerDownload the download state information
     */
    @Override
    public void onStarted(OfferDownload offerDownload) {
        // The superclass handler runs before the state change.
        super.onStarted(offerDownload);

        item.setState(MagazineItem.PurchaseState.LOADING);
    }

    /**
     * marks the item as loaded once the download has completed.
     *
     * @param offerDownload the download state information
     */
    @Override
    public void onCompleted(OfferDownload offerDownload) {

        Logger.debug(MagazineOverviewFragment.TAG, "download completed");

        item.setState(MagazineItem.PurchaseState.LOADED);
    }
}

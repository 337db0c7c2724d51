/*
 * Keeps the magazine preview's load, loading and read layouts in line with an offer download's
 * events, on top of the item handling in OfferDownloadCallback. onStarted swaps the load layout
 * for the loading layout, and onProgress writes the rounded percentage into the loading text.
 */
package de.telderex.app.lfi.magazine;

import android.content.Context;
import android.view.View;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;

import net.garrinex.android.iab.OfferDownload;

/**
 * Each override calls super first and then updates the fragment's views. onFailed and
 * onCompleted both hide the progress; onFailed shows the load button again and
 * onCompleted the read button.
 */
class MagazineDownloadListener extends OfferDownloadCallback {
    final MagazinePreviewFragment fragment;

    /**
     * The item and context are passed on to OfferDownloadCallback. Only the fragment is kept here,
     * for reaching its binding.
     */
    MagazineDownloadListener(MagazinePreviewFragment fragment, MagazineItem item, Context c) {
        super(item, c);
        this.fragment = fragment;
    }

    @Override
    public void onFailed(OfferDownload download) {
        super.onFailed(download);
        // INVISIBLE, unlike GONE, keeps the layout's space, so swapping layouts does not move the
        // views around them.
        fragment.binding.previewIsLoadingLayout.setVisibility(View.INVISIBLE);
        fragment.binding.previewLoadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(OfferDownload download) {
        super.onProgress(download);
        Logger.error(MagazinePreviewFragment.TAG, "progress: " + download.getProgress());
        fragment.binding.textIsLoadingIssue.setText(fragment.getString(
                R.string.magazine_overview_item_progress,
                Math.round(download.getProgress())));
    }

    @Override
    public void onStarted(OfferDownload download) {
        super.onStarted(download);
        fragment.binding.previewLoadLayout.setVisibility(View.INVISIBLE);
        fragment.binding.previewIsLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompleted(OfferDownload download) {
        super.onCompleted(download);
        fragment.binding.previewIsLoadingLayout.setVisibility(View.INVISIBLE);
        fragment.binding.previewReadLayout.setVisibility(View.VISIBLE);
    }
}

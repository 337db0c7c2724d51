package de.telderex.app.lfi.magazine;

import d.a.a.a.h;

import app.rest.adapter.E;
import app.rest.adapter.b_2;
import app.rest.adapter.d_2;

import java.io.IOException;

/**
 * Every outcome sets the view model's preview data; any failure sets it to null.
 */
class PreviewCallback implements d_2<ArticleInfo> {
    final MagazineViewModel viewModel;

    PreviewCallback(MagazineViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(b_2<ArticleInfo> call, E<ArticleInfo> response) {
        if (response.c()) {
            h.a(MagazineViewModel.TAG, "preview data loaded from backend");
            viewModel.getPreviewData().a(response.a());
        } else {
            int statusCode = response.b();
            String errString = "not available";
            try {
                // Reading the error body can throw IOException, and the log then shows "not
                // available".
                errString = response.e().a().n();
            } catch (IOException e) {
                // keep the fallback text
            }
            h.e(MagazineViewModel.TAG, "error loading preview data: response status code:" + statusCode + " response string:" + errString);
            viewModel.getPreviewData().a((ArticleInfo) null);
        }
    }

    @Override
    public void a(b_2<ArticleInfo> call, Throwable t) {
        h.e(MagazineViewModel.TAG, "error loading from API", t);
        viewModel.getPreviewData().a((ArticleInfo) null);
    }
}

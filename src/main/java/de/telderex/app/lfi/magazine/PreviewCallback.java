/*
 * Hands the preview request's outcome to MagazineViewModel. A successful response posts its body,
 * and an HTTP error or a transport failure posts null after logging. postValue works from any
 * thread and applies the value on the main thread.
 */
package de.telderex.app.lfi.magazine;

import garrinex.client.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

class PreviewCallback implements Callback<ArticleInfo> {
    final MagazineViewModel viewModel;

    PreviewCallback(MagazineViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<ArticleInfo> call, Response<ArticleInfo> response) {
        if (response.isSuccessful()) {
            Logger.info(MagazineViewModel.TAG, "preview data loaded from backend");
            // A successful response can still have a null body, and that null is posted like the
            // error cases.
            viewModel.getPreviewData().postValue(response.body());
        } else {
            int statusCode = response.code();
            String errString = "not available";
            try {
                // If reading the error body fails, the log keeps "not available" in its place.
                errString = response.errorBody().string();
            } catch (IOException e) {
                // keep the fallback text
            }
            Logger.warn(MagazineViewModel.TAG, "error loading preview data: response status code:" + statusCode + " response string:" + errString);
            viewModel.getPreviewData().postValue(null);
        }
    }

    @Override
    public void onFailure(Call<ArticleInfo> call, Throwable t) {
        Logger.warn(MagazineViewModel.TAG, "error loading from API", t);
        viewModel.getPreviewData().postValue(null);
    }
}

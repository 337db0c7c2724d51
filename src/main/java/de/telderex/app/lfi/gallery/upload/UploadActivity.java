/*
 * Runs a one-image upload. On create, a logged-in user gets the system document picker for JPEG
 * files, while anyone else leaves at once with a message. loadImage turns the picked uri into an
 * UploadItem, showForm shows it in the edit form, UploadClickListener validates it, and
 * startUpload sends it through ImageUploadTask, which reports progress and completion back here.
 * pendingUpload is the item shared by these steps.
 */
package de.telderex.app.lfi.gallery.upload;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.common.BaseActivity;
import de.telderex.app.lfi.gallery.api.LoginManager;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Lets the user pick one JPEG, shows an edit form and uploads the image. It finishes with result
 * code 34 plus a "message" extra, 45 on cancel, or 23 once uploaded.
 */
public class UploadActivity extends BaseActivity {

    /**
     * Package-visible so that UploadClickListener can read the inputs.
     */
    View editForm;
    /**
     * Set by loadImage only when the file could be read; startUpload does nothing while it is
     * null.
     */
    protected UploadItem pendingUpload;
    private TextView progressText;

    private void showForm() {
        // No form is shown while no image has been loaded, for example after loadImage closed the
        // screen with an error.
        if (editForm == null || pendingUpload == null)
            return;

        ((ImageView) editForm.findViewById(R.id.edit_image)).setImageBitmap(pendingUpload.thumbnail);
        ((EditText) editForm.findViewById(R.id.title_input)).setText(pendingUpload.name);
        ((EditText) editForm.findViewById(R.id.description_input)).setText(pendingUpload.description);

        // The listener copies the edited texts back into this same item before uploading.
        editForm.findViewById(R.id.upload_button).setOnClickListener(new UploadClickListener(this, pendingUpload));

        editForm.setVisibility(View.VISIBLE);
    }

    public void finishWithMessage(String message) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("message", message);

        setResult(34, returnIntent);

        finish();
    }

    public void updateProgress(int progress) {
        // Called from ImageUploadTask.onProgressUpdate on the UI thread; a value of 40 shows as
        // "40 %".
        progressText.setText(String.valueOf(progress) + " %");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Request code 42 must match the one used in openImagePicker. Cancelling the picker, or any
        // other result, finishes the activity via finishCanceled.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            Uri selectedImageUri = returnIntent.getData();
            loadImage(selectedImageUri);
            showForm();
        } else {
            finishCanceled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showLoading();

        setContentView(R.layout.activity_upload);

        // Inherited BaseActivity fields, set before super.onCreate runs at the end of this method.
        this.title = getString(R.string.menubar_title_gallery);
        this.menuTextId = R.id.MENU_TEXT_GALLERY;

        editForm = findViewById(R.id.edit_form);
        progressText = findViewById(R.id.prog_text);

        // If the user is not logged in, the activity finishes with code 34 and the not-logged-in
        // message, without opening the picker.
        if (LoginManager.isLoggedIn(this)) {
            openImagePicker();
        } else {
            finishWithMessage(getString(R.string.error_not_logged_in));
        }

        super.onCreate(savedInstanceState);
    }

    public void openImagePicker() {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a uri that can be opened as a
        // stream, limited here to image/jpeg.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        startActivityForResult(intent, 42);
    }

    public void startUpload() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed only when a focused view with a window token exists.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        if (pendingUpload != null) {
            showLoading();
            // Posts to the base url resource plus "/base.php". UploadResponseHandler receives the
            // outcome after onUploadFinished has run.
            new ImageUploadTask(
                    getContentResolver(),
                    getString(R.string.ceemes_base_url) + "/base.php",
                    this,
                    new UploadResponseHandler(this)
            ).execute(pendingUpload);
        }
    }

    public void finishCanceled() {
        setResult(45, new Intent());
        finish();
    }

    public void onUploadFinished() {
        // Called by ImageUploadTask.onPostExecute before the response callback runs.
        hideLoading();
    }

    public void finishUploaded() {
        setResult(23, new Intent());
        finish();
    }

    /**
     * Builds the UploadItem from the picked uri: file name, size, empty name and description, and
     * a scaled thumbnail. Files over 8388608 bytes end the activity with a message instead.
     */
    public void loadImage(Uri uri) {
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            UploadItem itm = new UploadItem();

            String fileName = "";

            int size = 0;
            // For a file uri, the name is the last path segment and size stays 0, so such a file
            // always passes the size check.
            if (uri.getScheme().equals("file")) {
                fileName = uri.getLastPathSegment();
            } else {
                Cursor nameCursor = null;
                Cursor returnCursor = null;
                try {
                    // Two queries are made: one projects only DISPLAY_NAME, the other uses all
                    // columns to get SIZE. Both cursors are closed in finally, even when a query
                    // throws.
                    nameCursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                    if (nameCursor != null && nameCursor.moveToFirst()) {
                        int nameIndex = nameCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                        fileName = nameCursor.getString(nameIndex);
                    }

                    returnCursor = getContentResolver().query(uri, null, null, null, null);
                    if (returnCursor != null && returnCursor.moveToFirst()) {
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        size = returnCursor.getInt(sizeIndex);
                    }
                } finally {
                    if (nameCursor != null) {
                        nameCursor.close();
                    }
                    if (returnCursor != null) {
                        returnCursor.close();
                    }
                }
            }

            itm.sizeBytes = size;

            // 8388608 is 8 × 1024 × 1024, so the limit is 8 MiB. The check returns before the file
            // is opened.
            if (itm.sizeBytes > 8388608) {
                finishWithMessage(getString(R.string.upload_error_message_file_size));
                return;
            }

            itm.name = "";
            itm.filePath = fileName;
            itm.description = "";
            itm.uri = uri;

            // The image is decoded into the thumbnail bitmap here, scaled down to about the screen's
            // width: its bounds are read first, and the descriptor is opened again for the picture,
            // as a pipe cannot go back. The descriptor is closed in finally after decoding.
            parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");

            if (parcelFileDescriptor != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                parcelFileDescriptor.close();
                parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                options.inJustDecodeBounds = false;
                // The sample size is the image width divided by the screen width in whole numbers,
                // so 4000 / 1080 gives 3. An image narrower than the screen gives 0, which is
                // raised to 1, so it is decoded at full size.
                options.inSampleSize = Math.max(1, options.outWidth / getResources().getDisplayMetrics().widthPixels);
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                itm.thumbnail = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            }

            this.pendingUpload = itm;

        } catch (IOException e) {
            // If the file cannot be opened, pendingUpload keeps its previous value and the screen
            // closes with the upload error.
            e.printStackTrace();
            finishWithMessage(getString(R.string.upload_error_message));
        } finally {
            try {
                if (parcelFileDescriptor != null)
                    parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

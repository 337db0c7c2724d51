/*
 * Click handler of the upload button: it copies both inputs into the item, checks them, and starts
 * the upload only when every check passes.
 */
package de.telderex.app.lfi.gallery.upload;

import android.view.View;
import android.widget.EditText;

import com.rengwuxian.materialedittext.MaterialEditText;

import de.telderex.app.lfi.R;

class UploadClickListener implements View.OnClickListener {
    UploadClickListener(UploadActivity activity, UploadItem item) {
        this.activity = activity;
        this.item = item;
    }

    final UploadActivity activity;
    final UploadItem item;

    @Override
    public void onClick(View view) {
        boolean hasError = false;
        // The texts are stored in the item before validation, so rejected values stay in it until
        // the next click.
        item.name = ((EditText) activity.editForm.findViewById(R.id.title_input)).getText().toString();
        item.description = ((EditText) activity.editForm.findViewById(R.id.description_input)).getText().toString();

        // The title must have 1 to 20 characters. Errors appear on the MaterialEditText inputs.
        if (item.name.length() == 0) {
            ((MaterialEditText) activity.editForm.findViewById(R.id.title_input)).setError(activity.getString(R.string.formerror_mandatory));
            hasError = true;
        } else if (item.name.length() > 20) {
            ((MaterialEditText) activity.editForm.findViewById(R.id.title_input)).setError(activity.getString(R.string.formerror_to_long));
            hasError = true;
        }

        // The description may be empty but not longer than 500 characters. It is checked even when
        // the title failed, so both errors show at once.
        if (item.description.length() > 500) {
            ((MaterialEditText) activity.editForm.findViewById(R.id.description_input)).setError(activity.getString(R.string.formerror_to_long));
            hasError = true;
        }

        if (!hasError) {
            activity.startUpload();
        }
    }

}

/*
 * String list adapter for the registration screen's country spinner. It sets a typeface from the
 * app's font asset on each row, in both the closed and the dropdown view. The asset manager comes
 * from the callback's RegisterFragment activity, which must be attached while rows are drawn.
 */
package de.telderex.app.lfi.gallery.account;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class CountrySpinnerAdapter extends ArrayAdapter<String> {

    final CountrySpinnerCallback callback;

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        View v = super.getDropDownView(position, cnvtView, prnt);
        // A new Typeface is created from the asset on every call. The cast relies on the item
        // layout's root being a TextView.
        Typeface roboto = Typeface.createFromAsset(callback.fragment.activity.getAssets(),"fonts/ChronicleTextG2-Roman.otf");
        ((TextView)v).setTypeface(roboto);
        return v;
    }

    @Override
    public View getView(int position, View cnvtView, ViewGroup prnt) {
        View view = super.getView(position, cnvtView, prnt);
        Typeface roboto = Typeface.createFromAsset(callback.fragment.activity.getAssets(),"fonts/ChronicleTextG2-Roman.otf");
        ((TextView)view).setTypeface(roboto);


        return view;
    }

    CountrySpinnerAdapter(CountrySpinnerCallback callback, Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.callback = callback;
    }
}

/*
 * Connects the preview screen layout to the shared preview type. mapBindings places the root at
 * index 0 and each of the twenty listed ids at its index. The private constructor casts those
 * entries into the base class fields, and here every base field receives a view, none null. The
 * layout binds no data, so executeBindings only clears the flag set by invalidateAll, and
 * onFieldChange never reports a change.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.garrinex.android.widgets.CustomFontTextView;

public class MagazinePreviewBinding extends BasePreviewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Indices follow the order of these put calls, not the base constructor's argument order. Slot
     * 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.telderex.app.lfi.R.id.linear_submenu, 1);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.backbutton_preview, 2);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.seperator_arrow2, 3);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.title_preview, 4);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.preview_container, 5);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.recycler_view_preview, 6);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.loading_progress_bar, 7);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.imageview_shadow, 8);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.relativ_button, 9);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.preview_buy_button, 10);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.buy_now_text, 11);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.text_price, 12);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.preview_load_button, 13);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.text_loading_issue, 14);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.preview_is_loading_button, 15);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.text_is_loading_issue, 16);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.preview_cancel_button, 17);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.preview_read_button, 18);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.text_reading_issue, 19);
        sViewsWithIds.put(de.telderex.app.lfi.R.id.imageview_shadow2, 20);
    }

    public MagazinePreviewBinding(DataBindingComponent bindingComponent, View root) {
        // 21 is the array size: the root plus the twenty ids above. It must grow with every added
        // id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single set bit is enough for hasPendingBindings to report true until the next pass
            // clears it.
            mDirtyFlags = 1;
        }
        super.requestRebind();
    }

    private MagazinePreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast to its base field's type. For example, bindings[10], id
        // preview_buy_button, becomes previewBuyLayout, and bindings[3], id seperator_arrow2,
        // becomes separatorArrow. If the layout declares a different view type at an index,
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
, (ImageButton) bindings[2]
, (CustomFontTextView) bindings[11]
, (ImageView) bindings[8]
, (ImageView) bindings[20]
, (LinearLayout) bindings[1]
, (ProgressBar) bindings[7]
, (ConstraintLayout) bindings[0]
, (RelativeLayout) bindings[10]
, (ImageButton) bindings[17]
, (RelativeLayout) bindings[5]
, (ConstraintLayout) bindings[15]
, (RelativeLayout) bindings[13]
, (RelativeLayout) bindings[18]
, (RecyclerView) bindings[6]
, (RelativeLayout) bindings[9]
, (View) bindings[3]
, (CustomFontTextView) bindings[16]
, (CustomFontTextView) bindings[14]
, (CustomFontTextView) bindings[12]
, (CustomFontTextView) bindings[19]
, (CustomFontTextView) bindings[4]
);
        // Only the root was found through its tag; the other views were matched by id, so only the
        // root's tag is cleared.
        rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which simply clears the flag because no expressions exist.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount 0), so there is nothing to react
        // to.
        return false;
    }

}

/*
 * Binds the preview screen's layout. Construction walks the inflated view tree once and puts the
 * root and eighteen id-tagged views into an array. It then hands that array to the base class
 * fields in a fixed order. The layout has no variables or observed fields, so its only state is a
 * dirty-flag word guarded by this object's lock: invalidateAll sets it, hasPendingBindings reads
 * it and executeBindings clears it.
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
import androidx.recyclerview.widget.RecyclerView;

import de.telderex.app.lfi.R;

import net.garrinex.android.widgets.CustomFontTextView;

public class PreviewBinding extends BasePreviewBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Slot 0 of the bindings array is reserved for the root, so the ids take slots 1 to 18 and
     * mapBindings needs 19 slots.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.linear_submenu, 1);
        viewIdMap.put(R.id.backbutton_preview, 2);
        viewIdMap.put(R.id.seperator_arrow2, 3);
        viewIdMap.put(R.id.title_preview, 4);
        viewIdMap.put(R.id.recycler_view_preview, 5);
        viewIdMap.put(R.id.loading_progress_bar, 6);
        viewIdMap.put(R.id.imageview_shadow, 7);
        viewIdMap.put(R.id.preview_buy_button, 8);
        viewIdMap.put(R.id.buy_now_text, 9);
        viewIdMap.put(R.id.text_price, 10);
        viewIdMap.put(R.id.preview_load_button, 11);
        viewIdMap.put(R.id.text_loading_issue, 12);
        viewIdMap.put(R.id.preview_is_loading_button, 13);
        viewIdMap.put(R.id.text_is_loading_issue, 14);
        viewIdMap.put(R.id.preview_cancel_button, 15);
        viewIdMap.put(R.id.preview_read_button, 16);
        viewIdMap.put(R.id.text_reading_issue, 17);
        viewIdMap.put(R.id.imageview_shadow2, 18);
    }
    /**
     * Starts with every bit set (-1); the constructor's invalidateAll then narrows it to bit 0, so
     * a bind is pending from creation until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public PreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewIdMap));
    }

    private PreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot's position here must match the base constructor's parameter order, or the
        // wrong view is cast and a ClassCastException follows. The two null arguments fill
        // positions for which this layout has no view.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[2]
                , (CustomFontTextView) bindings[9]
                , (ImageView) bindings[7]
                , (ImageView) bindings[18]
                , (LinearLayout) bindings[1]
                , (ProgressBar) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (RelativeLayout) bindings[8]
                , (ImageButton) bindings[15]
                , null
                , (ConstraintLayout) bindings[13]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[16]
                , (RecyclerView) bindings[5]
                , null
                , (View) bindings[3]
                , (CustomFontTextView) bindings[14]
                , (CustomFontTextView) bindings[12]
                , (CustomFontTextView) bindings[10]
                , (CustomFontTextView) bindings[17]
                , (CustomFontTextView) bindings[4]
        );
        // rootLayout is the slot-0 view stored by the base class. Its tag is cleared and the
        // binding is registered on the root before invalidateAll schedules the first bind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // localFieldCount is 0, so no observed field exists and every change report is ignored.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags under the lock is what makes hasPendingBindings report
        // false afterwards; this layout has no expressions left to apply.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}

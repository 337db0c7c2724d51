/*
 * Connects the full filter bar layout to the shared filter type. It is the only variant shown that
 * fills every base field, including the open-filter button and a LinearLayout container.
 * mapBindings places the root at index 0 and the fourteen listed ids at indices 1 to 14. The
 * private constructor casts those entries into the base fields. With no data bound,
 * executeBindings only clears the flag set by invalidateAll.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.telderex.app.lfi.R;

import net.garrinex.android.widgets.CustomFontButton;

public class MagazineFilterFullBinding extends BaseFilterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRootView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_view_button, 1);
        sViewsWithIds.put(R.id.button_open_filter, 2);
        // The view with this id is cast to LinearLayout and stored as filterLayout. If the layout
        // declares it as another type, construction throws ClassCastException.
        sViewsWithIds.put(R.id.foobar, 3);
        sViewsWithIds.put(R.id.filter_button_magazine, 4);
        sViewsWithIds.put(R.id.filter_button_special_issues, 5);
        sViewsWithIds.put(R.id.filter_button_books, 6);
        sViewsWithIds.put(R.id.filter_button_all, 7);
        sViewsWithIds.put(R.id.search_view_background, 8);
        sViewsWithIds.put(R.id.search_view, 9);
        sViewsWithIds.put(R.id.verticalSeparator, 10);
        sViewsWithIds.put(R.id.button_restore, 11);
        sViewsWithIds.put(R.id.horizontalSeparator, 12);
        sViewsWithIds.put(R.id.filter_button_purchased, 13);
        sViewsWithIds.put(R.id.restore_progress_bar, 14);
    }

    public MagazineFilterFullBinding(DataBindingComponent bindingComponent, View root) {
        // 15 is the array size: the root plus the fourteen ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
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
            mDirtyFlags = 1;
        }
        super.requestRebind();
    }

    private MagazineFilterFullBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not the index order. For example,
        // bindings[2] becomes buttonOpenFilter, bindings[11] becomes buttonRestore and bindings[3]
        // becomes filterLayout.
        super(bindingComponent, root, 0
, (CustomFontButton) bindings[2]
, (CustomFontButton) bindings[11]
, (CustomFontButton) bindings[7]
, (CustomFontButton) bindings[6]
, (CustomFontButton) bindings[4]
, (CustomFontButton) bindings[13]
, (CustomFontButton) bindings[5]
, (LinearLayout) bindings[3]
, (View) bindings[12]
, (ProgressBar) bindings[14]
, (EditText) bindings[9]
, (View) bindings[8]
, (ImageButton) bindings[1]
, (View) bindings[10]
);
        mRootView = (ConstraintLayout) bindings[0];
        mRootView.setTag(null);
        setRootTag(root);
        // Sets a pending flag so hasPendingBindings reports true until the first pass clears it.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist here, so any change notice is ignored.
        return false;
    }

}

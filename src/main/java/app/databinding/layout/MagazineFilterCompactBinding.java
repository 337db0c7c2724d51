/*
 * Connects the compact filter bar layout to the shared filter type. At construction, mapBindings
 * walks the view tree and puts each view listed in sViewsWithIds at its index in an array. The
 * private constructor then casts those entries into the base fields. This layout has no
 * open-filter button and no filter container, so those two slots get null. No data is bound, so
 * executeBindings only clears the flag that invalidateAll set.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.telderex.app.lfi.R;

import net.garrinex.android.widgets.CustomFontButton;

public class MagazineFilterCompactBinding extends BaseFilterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 holds the root view, so the ids
     * start at 1.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRootView;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_view_button, 1);
        sViewsWithIds.put(R.id.filter_button_magazine, 2);
        sViewsWithIds.put(R.id.filter_button_special_issues, 3);
        sViewsWithIds.put(R.id.filter_button_books, 4);
        sViewsWithIds.put(R.id.filter_button_all, 5);
        sViewsWithIds.put(R.id.search_view_background, 6);
        sViewsWithIds.put(R.id.search_view, 7);
        sViewsWithIds.put(R.id.verticalSeparator, 8);
        sViewsWithIds.put(R.id.button_restore, 9);
        sViewsWithIds.put(R.id.horizontalSeparator, 10);
        sViewsWithIds.put(R.id.filter_button_purchased, 11);
        sViewsWithIds.put(R.id.restore_progress_bar, 12);
    }

    public MagazineFilterCompactBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the array size: the root plus the twelve ids above. It must grow whenever an id is
        // added, or the put index runs past the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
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

    private MagazineFilterCompactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not the index order. For example,
        // bindings[9] becomes buttonRestore and bindings[5] becomes filterButtonAll.
        super(bindingComponent, root, 0
, null
, (CustomFontButton) bindings[9]
, (CustomFontButton) bindings[5]
, (CustomFontButton) bindings[4]
, (CustomFontButton) bindings[2]
, (CustomFontButton) bindings[11]
, (CustomFontButton) bindings[3]
, null
, (View) bindings[10]
, (ProgressBar) bindings[12]
, (EditText) bindings[7]
, (View) bindings[6]
, (ImageButton) bindings[1]
, (View) bindings[8]
);
        mRootView = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root; setRootTag then links the root
        // view back to this binding.
        mRootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the framework schedules a pass, and hasPendingBindings
        // reports true until it runs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount is 0), so no field change is ever
        // reported.
        return false;
    }

}

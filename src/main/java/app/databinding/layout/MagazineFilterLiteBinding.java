/*
 * Connects the lite filter bar layout to the shared filter type. It is the leanest variant: it has
 * no search button, no open-filter button and no filter container, and those three base fields
 * receive null. mapBindings places the root at index 0 and the eleven listed ids at indices 1 to
 * 11. executeBindings only clears the flag that invalidateAll set.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.telderex.app.lfi.R;

import net.garrinex.android.widgets.CustomFontButton;

public class MagazineFilterLiteBinding extends BaseFilterBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mRootView;

    static {
        sViewsWithIds = new SparseIntArray();
        // Unlike the other variants, the search background and search field take the first two
        // slots, because there is no search button to map.
        sViewsWithIds.put(R.id.search_view_background, 1);
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.filter_button_magazine, 3);
        sViewsWithIds.put(R.id.filter_button_special_issues, 4);
        sViewsWithIds.put(R.id.filter_button_books, 5);
        sViewsWithIds.put(R.id.filter_button_all, 6);
        sViewsWithIds.put(R.id.verticalSeparator, 7);
        sViewsWithIds.put(R.id.button_restore, 8);
        sViewsWithIds.put(R.id.horizontalSeparator, 9);
        sViewsWithIds.put(R.id.filter_button_purchased, 10);
        sViewsWithIds.put(R.id.restore_progress_bar, 11);
    }

    public MagazineFilterLiteBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the array size: the root plus the eleven ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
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

    private MagazineFilterLiteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three slots get null: buttonOpenFilter, filterLayout and searchViewButton. Code that
        // reaches this binding through the base type must null-check them.
        super(bindingComponent, root, 0
, null
, (CustomFontButton) bindings[8]
, (CustomFontButton) bindings[6]
, (CustomFontButton) bindings[5]
, (CustomFontButton) bindings[3]
, (CustomFontButton) bindings[10]
, (CustomFontButton) bindings[4]
, null
, (View) bindings[9]
, (ProgressBar) bindings[11]
, (EditText) bindings[2]
, (View) bindings[1]
, null
, (View) bindings[7]
);
        mRootView = (ConstraintLayout) bindings[0];
        mRootView.setTag(null);
        setRootTag(root);
        // Sets a pending flag so the first pass is scheduled and hasPendingBindings reports true
        // until then.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (localFieldCount 0), so every change notice is declined.
        return false;
    }

}

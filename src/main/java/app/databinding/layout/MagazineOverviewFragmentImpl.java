/*
 * Overview-screen binding built by the mapper for the tag "layout/magazine_overview_fragment_0".
 * mapBindings fills seven slots from the root, the private constructor passes them to the parent,
 * and the root's tag is then replaced by the binding registration. The dirty-flag methods
 * coordinate through mDirtyFlags under this object's lock.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.telderex.app.lfi.R;

public class MagazineOverviewFragmentImpl extends MagazineOverviewFragmentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 6 are keyed by view id and slot 0 is the root, which gives the 7 passed to
    // mapBindings.
    sViewsWithIds.put(R.id.magazine_years_recycler_view, 1);
    sViewsWithIds.put(R.id.magazine_years_recycler_separator, 2);
    sViewsWithIds.put(R.id.swipe_container, 3);
    sViewsWithIds.put(R.id.magazine_content_recycler_view, 4);
    sViewsWithIds.put(R.id.magazineProgressBar, 5);
    sViewsWithIds.put(R.id.noResultsLabel, 6);
  }

  // State
  private long mDirtyFlags = 0xffffffffffffffffL;

  public MagazineOverviewFragmentImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the flags atomically with respect to invalidateAll.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private MagazineOverviewFragmentImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Maps slots to parameters: slot 0 becomes rootLayout, slot 4 (magazine_content_recycler_view)
    // becomes contentRecyclerView, slot 1 becomes yearsRecyclerView and slot 2 becomes the plain
    // View separator.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (RecyclerView) bindings[4]
        , (ProgressBar) bindings[5]
        , (View) bindings[2]
        , (RecyclerView) bindings[1]
        , (TextView) bindings[6]
        , (SwipeRefreshLayout) bindings[3]
        );
    // Clears the root's variant tag before setRootTag attaches this binding to the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so field changes never request a rebind.
    return false;
  }
}

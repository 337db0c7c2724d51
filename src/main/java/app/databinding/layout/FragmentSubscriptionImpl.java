/*
 * Concrete subscription-form binding that the mapper builds for the tag
 * "layout/fragment_subscription_0". The public constructor runs mapBindings over the root to fill
 * a 17-slot array. The private constructor passes those slots to the parent in its field order,
 * clears the root's tag, registers the binding on the root and marks it dirty. The dirty-flag
 * methods share mDirtyFlags under this object's lock, and executeBindings only resets the flags,
 * since no variable feeds the views.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.telderex.app.lfi.R;

import net.garrinex.android.widgets.CustomFontTextView;

public class FragmentSubscriptionImpl extends FragmentSubscriptionBinding {
  /**
   * Null because this layout includes no other bound layouts.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slots run from 1 to 16 and slot 0 holds
   * the root, which gives the size of 17 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.scrollView, 1);
    sViewsWithIds.put(R.id.SUBSCRIPTION_FRAGMENT, 2);
    sViewsWithIds.put(R.id.SUBSCRIPTION_TITLE, 3);
    sViewsWithIds.put(R.id.SUBSCRIPTION_TEXT, 4);
    sViewsWithIds.put(R.id.SUBSCRIPTION_FIRST_NAME, 5);
    sViewsWithIds.put(R.id.EDIT_TEXT_FIRST_NAME, 6);
    sViewsWithIds.put(R.id.SUBSCRIPTION_LAST_NAME, 7);
    sViewsWithIds.put(R.id.EDIT_TEXT_LAST_NAME, 8);
    sViewsWithIds.put(R.id.SUBSCRIPTION_NUMBER, 9);
    sViewsWithIds.put(R.id.EDIT_TEXT_SUBSCRIPTION_NUMBER, 10);
    sViewsWithIds.put(R.id.SUBSCRIPTION_E_MAIL, 11);
    sViewsWithIds.put(R.id.EDIT_TEXT_SUBSCRIPTION_E_MAIL, 12);
    sViewsWithIds.put(R.id.sendButtonContainer, 13);
    sViewsWithIds.put(R.id.SUBSCRIPTION_BUTTON_SEND, 14);
    sViewsWithIds.put(R.id.SUBSCRIPTION_FINAL_TEXT, 15);
    sViewsWithIds.put(R.id.SUBSCRIPTION_BUTTON_CLOSE, 16);
  }

  // State
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentSubscriptionImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings must run before the private constructor so the parent's final fields can be
    // filled from its result in a single super call.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing inside one lock keeps a concurrent invalidateAll from landing between
    // the two steps and being lost.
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
        // Any nonzero value counts as pending; requestRebind then schedules executeBindings to
        // clear it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private FragmentSubscriptionImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order, not slot order. For example,
    // firstNameEditText takes slot 6 (EDIT_TEXT_FIRST_NAME), closeButton takes slot 16, and
    // rootView takes slot 0.
    super(bindingComponent, root, 0
        , (EditText) bindings[6]
        , (EditText) bindings[8]
        , (EditText) bindings[12]
        , (EditText) bindings[10]
        , (ImageButton) bindings[16]
        , (CustomFontTextView) bindings[14]
        , (CustomFontTextView) bindings[11]
        , (CustomFontTextView) bindings[15]
        , (CustomFontTextView) bindings[5]
        , (LinearLayout) bindings[2]
        , (RelativeLayout) bindings[0]
        , (CustomFontTextView) bindings[7]
        , (CustomFontTextView) bindings[9]
        , (CustomFontTextView) bindings[4]
        , (CustomFontTextView) bindings[3]
        , (ScrollView) bindings[1]
        , (FrameLayout) bindings[13]
        );
    // Clears the variant tag the mapper matched on; setRootTag then attaches this binding to the
    // root view so it can be found from that view.
    this.rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so there is never a change
    // to react to.
    return false;
  }
}

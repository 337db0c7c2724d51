/*
 * Binding that the mapper builds for the wide-screen tag "layout-sw600dp/fragment_subscription_0".
 * It fills the same subscription-form fields as the default variant, using an identical id-to-slot
 * map. Construction maps the root's descendants into 17 slots, hands them to the abstract parent,
 * clears the root tag, registers on the root and requests a first rebind. mDirtyFlags, guarded by
 * this object's monitor, is the only mutable state.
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

public class FragmentSubscriptionLargeImpl extends FragmentSubscriptionBinding {
  /**
   * No bound layouts are included, hence null.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Same sixteen ids and slot numbers as the default variant, so both classes feed the parent
   * identical array positions; changing a slot here without matching the cast index below would
   * bind the wrong view.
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

  public FragmentSubscriptionLargeImpl(DataBindingComponent bindingComponent, View root) {
    // The 17 here must equal the highest slot, 16, plus one for the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The snapshot is taken and zeroed under the monitor that hasPendingBindings and invalidateAll
    // also use.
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
        // Setting a single bit is enough for hasPendingBindings to return true until the scheduled
        // rebind runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  private FragmentSubscriptionLargeImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view's actual class in the sw600dp layout, or construction fails
    // with ClassCastException; slot 1 is cast to ScrollView and slot 13 to FrameLayout.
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
    // Drops the tag used for variant selection, then registers the binding on the root.
    this.rootView.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for a rebind, which runs executeBindings once.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, since nothing observable is tracked.
    return false;
  }
}

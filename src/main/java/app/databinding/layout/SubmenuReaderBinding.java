/*
 * Concrete binding for the reader submenu layout. It maps six slots from the inflated tree, hands
 * them to the base fields and keeps one dirty bit, set by invalidateAll and cleared by
 * executeBindings. With no variables or observed fields, its only rebinds come from invalidation,
 * including the cascade from a reader binding that includes it.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.telderex.app.lfi.R;

import net.garrinex.android.widgets.CustomFontTextView;

public class SubmenuReaderBinding extends SubmenuBaseBinding {

    private static final IncludedLayouts includedLayouts = null;

    /**
     * Ids take slots 1 to 5 and slot 0 is the root, hence the six-slot array.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.linear_submenu, 1);
        viewIdMap.put(R.id.backbuttonReadView, 2);
        viewIdMap.put(R.id.seperatorArrow, 3);
        viewIdMap.put(R.id.readerTitle, 4);
        viewIdMap.put(R.id.thumbsButton, 5);
    }

    private long dirtyFlags = -1;

    public SubmenuReaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private SubmenuReaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base constructor: back button slot 2, row slot 1, title slot 4, arrow
        // slot 3, root slot 0, thumbs button slot 5.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[2]
                , (RelativeLayout) bindings[1]
                , (CustomFontTextView) bindings[4]
                , (View) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (ImageButton) bindings[5]
        );
        // Runs after super, so the base's rootLayout is already set. The binding is then
        // registered on the root and a first bind is scheduled.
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
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing here lets a parent's hasPendingBindings fall back to false once it has run
            // executeBindingsOn on this submenu.
            this.dirtyFlags = 0;
        }
    }

}

/*
 * Binds the thumbnail panel variant of the reader layout, whose root includes the reader submenu
 * layout. Five slots are mapped: the root at 0, the submenu binding at 1, and the id-mapped views
 * at 2 to 4. A change in the submenu, watched as local field 0, sets bit 0 and requests a rebind.
 * Invalidation, pending checks and executeBindings all reach the submenu, so the parent and the
 * included views stay in step.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.radaee.reader.PDFReader;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.magazine.reader.PDFThumbView;

public class ReaderThumbsPanelBinding extends ReaderBaseBinding {

    private static final IncludedLayouts includedLayouts;

    private static final SparseIntArray viewIdMap;

    static {
        // Both fields are final and assigned inside this block, so each map is created before it
        // is filled.
        includedLayouts = new IncludedLayouts(5);
        // One include of magazine_reader_submenu sits under the root; its binding lands in slot 1.
        includedLayouts.setIncludes(
                0, new String[]{"magazine_reader_submenu"}, new int[]{1}, new int[]{R.layout.magazine_reader_submenu});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.view, 2);
        viewIdMap.put(R.id.thumbsContainer, 3);
        viewIdMap.put(R.id.thumbs, 4);
    }


    private final ConstraintLayout rootLayout;

    // bit 0: submenu changed, bit 1: everything invalidated
    private long dirtyFlags = -1;

    public ReaderThumbsPanelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private ReaderThumbsPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 is reserved for the submenu. Slot 4 becomes thumbView, slot 3
        // separatorView and slot 2 the reader.
        super(bindingComponent, root, 1
                , (SubmenuBaseBinding) bindings[1]
                , (PDFThumbView) bindings[4]
                , (View) bindings[3]
                , (PDFReader) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Cascading to the submenu makes a full invalidation reach the included views too.
        submenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // This reports true when either this binding's flags or the submenu's are nonzero.
        if (submenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSubmenuChanged((SubmenuBaseBinding) variable, fieldId);
        }
        return false;
    }

    private boolean onSubmenuChanged(SubmenuBaseBinding submenu, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks bit 0 and returns true; other ids fall through to false.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Executing the submenu here clears its pending state during the parent's pass.
        ViewDataBinding.executeBindingsOn(this.submenu);
    }

}

/*
 * Binds the plain reader layout. Two slots are mapped: the root at 0, and the view with id view at
 * 1, which becomes the reader. The base's submenu, thumbnail and separator fields are left null.
 * Dirty flags are kept under this object's lock, set by invalidation or a local-field change and
 * cleared by executeBindings.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.radaee.reader.PDFReader;

import de.telderex.app.lfi.R;

public class ReaderViewBinding extends ReaderBaseBinding {

    private static final IncludedLayouts includedLayouts = null;

    /**
     * Holds one id, so the mapped array has two slots: the root and slot 1.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.view, 1);
    }


    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1 with every bit set; the constructor's invalidateAll narrows it to bit 1.
     */
    private long dirtyFlags = -1;

    public ReaderViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    private ReaderViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the reader slot is passed; the other three base fields receive null.
        super(bindingComponent, root, 1
                , null
                , null
                , null
                , (PDFReader) bindings[1]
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
        // Only this binding is invalidated; nothing is cascaded to a submenu.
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
        switch (localFieldId) {
            case 0:
                return onSubmenuChanged((SubmenuBaseBinding) variable, fieldId);
        }
        return false;
    }

    private boolean onSubmenuChanged(SubmenuBaseBinding submenu, int fieldId) {
        // Field id 0 sets bit 0 and returns true; any other id returns false.
        switch (fieldId) {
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
        // Clearing the flags is the whole pass: hasPendingBindings reports false until the next
        // invalidation or field change.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}

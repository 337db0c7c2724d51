/*
 * Binds the thumbnail reader layout, whose root includes the reader submenu layout. Construction
 * maps five slots: the root at 0, the submenu's own binding at 1, and the id-mapped views at 2 to
 * 4. The submenu is watched as local field 0. invalidateAll, hasPendingBindings and
 * executeBindings each pass on to the submenu, so the two rebind together.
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

public class ReaderThumbsBinding extends ReaderBaseBinding {

    private static final IncludedLayouts includedLayouts = new IncludedLayouts(5);

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The root, parent slot 0, holds one include of magazine_reader_submenu, and its binding
        // is placed in slot 1.
        includedLayouts.setIncludes(
                0, new String[]{"magazine_reader_submenu"}, new int[]{1}, new int[]{R.layout.magazine_reader_submenu});
        viewIdMap.put(R.id.view, 2);
        viewIdMap.put(R.id.thumbsContainer, 3);
        viewIdMap.put(R.id.thumbs, 4);
    }


    private final ConstraintLayout rootLayout;

    // bit 0: submenu changed, bit 1: everything invalidated
    private long dirtyFlags = -1;

    public ReaderThumbsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private ReaderThumbsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (id thumbs) becomes thumbView, slot 3 (thumbsContainer) separatorView and slot 2
        // (view) the reader.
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
        // Invalidating the submenu as well means a full invalidation also rebinds the included
        // views.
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
        // Pending work in the submenu counts as pending here too.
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
            // Only field id 0 sets bit 0 and returns true; any other id returns false and leaves
            // the flags unchanged.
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
        // Runs the submenu's pending bindings within this pass, which clears its flags as well.
        ViewDataBinding.executeBindingsOn(this.submenu);
    }

}

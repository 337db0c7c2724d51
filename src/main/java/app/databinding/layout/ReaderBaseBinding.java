/*
 * Abstract parent for the reader layouts' bindings, holding an included submenu binding, a
 * thumbnail view, a separator and the reader view as public final fields that subclasses fill from
 * their mapped view arrays.
 */
package app.databinding.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.radaee.reader.PDFReader;

import de.telderex.app.lfi.magazine.reader.PDFThumbView;

public abstract class ReaderBaseBinding extends ViewDataBinding {

    public final SubmenuBaseBinding submenu;

    public final PDFThumbView thumbView;

    public final View separatorView;

    public final PDFReader pdfReader;

    protected ReaderBaseBinding(Object bindingComponent, View root, int localFieldCount,
            SubmenuBaseBinding submenu, PDFThumbView thumbView, View separatorView, PDFReader pdfReader) {
        super(bindingComponent, root, localFieldCount);
        this.submenu = submenu;
        // Ties the submenu binding to this one as its container; a subclass without a submenu
        // passes null here.
        setContainedBinding(this.submenu);
        this.thumbView = thumbView;
        this.separatorView = separatorView;
        this.pdfReader = pdfReader;
    }

    /** This layout has no variables. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

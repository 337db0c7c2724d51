/*
 * Holds the reader submenu's views as public final fields, set once by a subclass constructor and
 * read by the reader bindings that include this submenu. Those bindings invalidate it, check it
 * for pending work and execute it as part of their own passes.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import net.garrinex.android.widgets.CustomFontTextView;

public abstract class SubmenuBaseBinding extends ViewDataBinding {

    public final ImageButton backButton;

    public final RelativeLayout submenuLayout;

    public final CustomFontTextView titleView;

    public final View separatorArrow;

    public final ConstraintLayout rootLayout;

    public final ImageButton thumbsButton;

    protected SubmenuBaseBinding(Object bindingComponent, View root, int localFieldCount,
            ImageButton backButton, RelativeLayout submenuLayout, CustomFontTextView titleView,
            View separatorArrow, ConstraintLayout rootLayout, ImageButton thumbsButton) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.submenuLayout = submenuLayout;
        this.titleView = titleView;
        this.separatorArrow = separatorArrow;
        // rootLayout lives here, so subclasses read it after super returns instead of declaring
        // their own.
        this.rootLayout = rootLayout;
        this.thumbsButton = thumbsButton;
    }

    /** This layout has no variables. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false reports that no variable id is recognised, so any setVariable call
        // leaves the binding unchanged.
        return false;
    }
}

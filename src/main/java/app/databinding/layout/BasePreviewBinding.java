/*
 * Holds typed references to the views of a preview screen: a header with back button and title, a
 * page list, two shadows, and action panels for buying, loading, cancelling and reading. A
 * subclass resolves the views of its layout and passes them to the protected constructor, which
 * stores each one in a final field. The class binds no data and accepts no variables.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.garrinex.android.widgets.CustomFontTextView;

public abstract class BasePreviewBinding extends ViewDataBinding {

    public final ImageButton backButtonPreview;
    public final CustomFontTextView buyNowText;
    public final ImageView imageViewShadow;
    public final ImageView imageViewShadow2;
    public final LinearLayout linearSubmenu;
    public final ProgressBar loadingProgressBar;
    /**
     * The shown subclass fills this with the layout's root view, bindings index 0, and clears only
     * this view's tag.
     */
    public final ConstraintLayout rootLayout;
    /**
     * The shown subclass fills this with the view whose id is preview_buy_button.
     * previewLoadLayout, previewIsLoadingLayout and previewReadLayout likewise hold the
     * preview_load_button, preview_is_loading_button and preview_read_button views. These fields
     * are therefore RelativeLayout or ConstraintLayout containers, not button widgets.
     */
    public final RelativeLayout previewBuyLayout;
    public final ImageButton previewCancelButton;
    public final RelativeLayout previewContainer;
    public final ConstraintLayout previewIsLoadingLayout;
    public final RelativeLayout previewLoadLayout;
    public final RelativeLayout previewReadLayout;
    public final RecyclerView recyclerViewPreview;
    public final RelativeLayout relativeButton;
    public final View separatorArrow;
    public final CustomFontTextView textIsLoadingIssue;
    public final CustomFontTextView textLoadingIssue;
    public final CustomFontTextView textPrice;
    public final CustomFontTextView textReadingIssue;
    public final CustomFontTextView titlePreview;

    /**
     * Arguments after localFieldCount are stored in declaration order. Five share RelativeLayout
     * and six share CustomFontTextView, so swapping two of the same type compiles but points a
     * field at the wrong view. For example, textPrice and titlePreview could silently trade
     * places.
     */
    protected BasePreviewBinding(Object bindingComponent, View root, int localFieldCount, ImageButton backButtonPreview, CustomFontTextView buyNowText, ImageView imageViewShadow, ImageView imageViewShadow2, LinearLayout linearSubmenu, ProgressBar loadingProgressBar, ConstraintLayout rootLayout, RelativeLayout previewBuyLayout, ImageButton previewCancelButton, RelativeLayout previewContainer, ConstraintLayout previewIsLoadingLayout, RelativeLayout previewLoadLayout, RelativeLayout previewReadLayout, RecyclerView recyclerViewPreview, RelativeLayout relativeButton, View separatorArrow, CustomFontTextView textIsLoadingIssue, CustomFontTextView textLoadingIssue, CustomFontTextView textPrice, CustomFontTextView textReadingIssue, CustomFontTextView titlePreview) {
        super(bindingComponent, root, localFieldCount);
        this.backButtonPreview = backButtonPreview;
        this.buyNowText = buyNowText;
        this.imageViewShadow = imageViewShadow;
        this.imageViewShadow2 = imageViewShadow2;
        this.linearSubmenu = linearSubmenu;
        this.loadingProgressBar = loadingProgressBar;
        this.rootLayout = rootLayout;
        this.previewBuyLayout = previewBuyLayout;
        this.previewCancelButton = previewCancelButton;
        this.previewContainer = previewContainer;
        this.previewIsLoadingLayout = previewIsLoadingLayout;
        this.previewLoadLayout = previewLoadLayout;
        this.previewReadLayout = previewReadLayout;
        this.recyclerViewPreview = recyclerViewPreview;
        this.relativeButton = relativeButton;
        this.separatorArrow = separatorArrow;
        this.textIsLoadingIssue = textIsLoadingIssue;
        this.textLoadingIssue = textLoadingIssue;
        this.textPrice = textPrice;
        this.textReadingIssue = textReadingIssue;
        this.titlePreview = titlePreview;
    }

    /** This layout has no variables. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false reports that no variable id is accepted, so any value passed here is
        // ignored.
        return false;
    }
}

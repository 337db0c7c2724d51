/*
 * Holds typed references to the views of a filter and search bar, so callers can drive any of its
 * layout variants through one type. Each subclass looks up the views in its own layout and hands
 * them to the protected constructor, which stores them in final fields. Nothing here reads or
 * changes the views.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import net.garrinex.android.widgets.CustomFontButton;

public abstract class BaseFilterBinding extends ViewDataBinding {

    /**
     * Null in the compact and lite variants, whose layouts have no open-filter button.
     */
    public final CustomFontButton buttonOpenFilter;
    public final CustomFontButton buttonRestore;
    public final CustomFontButton filterButtonAll;
    public final CustomFontButton filterButtonBooks;
    public final CustomFontButton filterButtonMagazine;
    public final CustomFontButton filterButtonPurchased;
    public final CustomFontButton filterButtonSpecialIssues;
    /**
     * Null in the compact and lite variants, which have no filter container.
     */
    public final LinearLayout filterLayout;
    public final View horizontalSeparator;
    public final ProgressBar restoreProgressBar;
    public final EditText searchView;
    public final View searchViewBackground;
    /**
     * Null in the lite variant only. The compact and full variants pass the search button.
     */
    public final ImageButton searchViewButton;
    public final View verticalSeparator;

    /**
     * The first three arguments go unchanged to ViewDataBinding. The rest are assigned in
     * declaration order, and seven of them share the CustomFontButton type, so two swapped button
     * arguments still compile but bind the wrong view.
     */
    protected BaseFilterBinding(Object bindingComponent, View root, int localFieldCount, CustomFontButton buttonOpenFilter, CustomFontButton buttonRestore, CustomFontButton filterButtonAll, CustomFontButton filterButtonBooks, CustomFontButton filterButtonMagazine, CustomFontButton filterButtonPurchased, CustomFontButton filterButtonSpecialIssues, LinearLayout filterLayout, View horizontalSeparator, ProgressBar restoreProgressBar, EditText searchView, View searchViewBackground, ImageButton searchViewButton, View verticalSeparator) {
        super(bindingComponent, root, localFieldCount);
        this.buttonOpenFilter = buttonOpenFilter;
        this.buttonRestore = buttonRestore;
        this.filterButtonAll = filterButtonAll;
        this.filterButtonBooks = filterButtonBooks;
        this.filterButtonMagazine = filterButtonMagazine;
        this.filterButtonPurchased = filterButtonPurchased;
        this.filterButtonSpecialIssues = filterButtonSpecialIssues;
        this.filterLayout = filterLayout;
        this.horizontalSeparator = horizontalSeparator;
        this.restoreProgressBar = restoreProgressBar;
        this.searchView = searchView;
        this.searchViewBackground = searchViewBackground;
        this.searchViewButton = searchViewButton;
        this.verticalSeparator = verticalSeparator;
    }

    /** This layout has no variables. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false reports the id as not handled, so any variable set on this binding is
        // dropped.
        return false;
    }
}

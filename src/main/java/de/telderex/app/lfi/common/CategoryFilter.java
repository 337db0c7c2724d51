/*
 * Drop-down category filter over a LinearLayout of inflated submenu_filter_item rows, found either
 * in the activity's layout or under a given root view. The constructor wires the toggle button,
 * restores the selected name from a saved Bundle, and optionally inserts a first item that is
 * selected when nothing was saved. insertFilterItem highlights a matching row and reports it to
 * the FilterSelectionListener as it is added, and FilterItemListener does the same on a tap before
 * collapsing the list. show and hide change visibility only while enabled is true, and it starts
 * false.
 */
package de.telderex.app.lfi.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.telderex.app.lfi.R;

import net.garrinex.android.widgets.CustomFontTextView;

public class CategoryFilter {

    /**
     * Bundle key shared by saveState and the constructor's restore.
     */
    public static String SELECTED_ITEM_KEY = "selected_item";

    protected FilterSelectionListener listener;

    Activity activity;
    LinearLayout filterList;

    private final View container;
    /**
     * Also written by FilterItemListener on a tap; while null, the item inserted with insertAtTop
     * counts as selected.
     */
    protected String selectedItem;

    private final View filterButton;
    private final View arrow;

    /**
     * Records the last show or hide that took effect; toggle reads it to pick which to call.
     */
    private boolean expanded;
    /**
     * Defaults to false, so show, hide and toggle do nothing until a caller sets it.
     */
    public boolean enabled;

    public CategoryFilter(Activity activity,
                          String allItems,
                          String category,
                          Bundle savedInstanceState,
                          FilterSelectionListener listener) {
        // Passing a null root view makes the other constructor look every view up in the activity.
        this(activity, allItems, category, null, savedInstanceState, listener);
    }

    public CategoryFilter(Activity activity,
                          String allItems,
                          String category,
                          View rootView,
                          Bundle savedInstanceState,
                          FilterSelectionListener listener) {
        this.activity = activity;

        if(rootView == null) {
            filterList = activity.findViewById(R.id.category_filter);
            container = activity.findViewById(R.id.category_filter_container);
            arrow = activity.findViewById(R.id.category_filter_arrow);
            filterButton = activity.findViewById(R.id.filterButton);
        } else {
            filterList = rootView.findViewById(R.id.category_filter);
            container = rootView.findViewById(R.id.category_filter_container);
            arrow = rootView.findViewById(R.id.category_filter_arrow);
            filterButton = rootView.findViewById(R.id.filterButton);
        }

        if(filterButton != null) {
            filterButton.setOnClickListener(new FilterToggleListener(this));
        }

        // The listener is set before the first item is inserted, because insertion can call
        // onFilterSelected right away.
        setFilterListener(listener);

        // Restored before insertion, so a saved name wins over the first item: with "B" saved and
        // allItems "A", row "A" is added unselected.
        if(savedInstanceState != null
                && savedInstanceState.getString(SELECTED_ITEM_KEY) != null) {
            selectedItem = savedInstanceState.getString(SELECTED_ITEM_KEY);
        }
        if(allItems != null && category != null) {
            insertFilterItem(allItems, category, true);
        }

        if (filterList != null) {
            filterList.setOnClickListener(new FilterEmptyClickListener(this));
        }
    }

    /**
     * Save selected item for when this item is recreated
     */
    public void saveState(Bundle outState) {
        // Nothing is written while selectedItem is null, so a restore then finds no key and the
        // first item is selected again.
        if (selectedItem != null) {
            outState.putString(SELECTED_ITEM_KEY, selectedItem);
        }
    }

    public void show() {
        if (enabled) {
            expanded = true;
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
    
            if (arrow != null) {
                arrow.setVisibility(View.VISIBLE);
            }
        }
    }

    public void toggle() {
        if (expanded) {
            hide();
        } else {
            show();
        }
    }

    public void setFilterListener(FilterSelectionListener listener) {
        this.listener = listener;
    }

    public void hide() {
        if (enabled) {
            expanded = false;
            if (container != null) {
                container.setVisibility(View.INVISIBLE);
            }
    
            if (arrow != null) {
                arrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void addFilterItem(String name, String category) {
        insertFilterItem(name, category, false);
    }

    public void insertFilterItem(String name, String category, boolean insertAtTop) {

        // Inflated with no parent, so addView gives the row the list's default layout params.
        View itemView = activity.getLayoutInflater().inflate(R.layout.submenu_filter_item,null);

        if(itemView != null && filterList != null) {
            CustomFontTextView tv = itemView.findViewById(R.id.text);

            if (tv != null) {
                tv.setText(name);
                tv.setOnClickListener(new FilterItemListener(this, name, itemView, category));

                // A row is selected either as the first item with nothing saved, or when its name
                // equals the saved one, e.g. selectedItem "B" highlights only the row named "B".
                if ((insertAtTop && selectedItem == null) || name.equals(selectedItem)) {

                    itemView.setBackgroundColor(
                        activity.getResources().getColor(R.color.blog_filter_active));

                    TextView tvSelected = itemView.findViewById(R.id.text);
                    if(tvSelected != null) {
                        tvSelected.setTextColor(
                            activity.getResources().getColor(R.color.blog_filter_textcolor_active));
                    }

                    if (listener != null) {
                        listener.onFilterSelected(category, name);
                    }
                }
                // addView appends, so rows appear in insertion order and insertAtTop affects only
                // selection; the constructor's item comes first because it is inserted before any
                // addFilterItem call.
                filterList.addView(itemView);
            }
        }
    }

}

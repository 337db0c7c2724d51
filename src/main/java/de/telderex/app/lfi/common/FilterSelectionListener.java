/*
 * Callback given the category and row name each time a filter row becomes selected.
 */
package de.telderex.app.lfi.common;

public interface FilterSelectionListener {
    public void onFilterSelected(String category, String name);
}

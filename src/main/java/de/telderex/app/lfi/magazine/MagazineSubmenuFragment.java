/*
 * Drives the filter submenu: the search field, four category buttons, a purchased-only toggle and
 * the restore button. onCreateView inflates the binding, onViewCreated wires the listeners, and
 * onActivityCreated fetches the view model and starts observing it. The listeners that read
 * viewModel therefore rely on it being set before the user clicks. Clicks build a new
 * MagazineFilter from the current one, while the offers observer re-derives the button selection
 * and the open-filter title from the stored filter. On phones the category buttons slide in and
 * out with ObjectAnimator, and the filter layout is hidden when the slide-out finishes.
 */
package de.telderex.app.lfi.magazine;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.databinding.layout.BaseFilterBinding;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;

import java.util.List;

import net.garrinex.android.iab.Offer;
import net.garrinex.android.widgets.CustomFontButton;

/**
 * Submenu with the search field, the category buttons, the purchased toggle and the restore
 * button. Every change goes through the shared MagazineOffersViewModel, and its filter and offers
 * LiveData drive the button state.
 */
public class MagazineSubmenuFragment extends Fragment implements OfferLoadingListener {

    static final String TAG = MagazineSubmenuFragment.class.getName();

    /**
     * Set in onCreateView and read by the helper listeners in this package, which reach the search
     * field and the filter layout through it.
     */
    BaseFilterBinding binding;
    /**
     * Obtained through ViewModelProviders.of(getActivity()) and null until onActivityCreated.
     */
    MagazineOffersViewModel viewModel;

    /**
     * Y positions recorded in onViewCreated; the open animation moves each button's translationY
     * back to these values.
     */
    private float magazineButtonY = 0;
    private float specialButtonY = 0;
    private float bookButtonY = 0;
    private float allButtonY = 0;

    private CustomFontButton magazineButton;
    private CustomFontButton specialButton;
    private CustomFontButton bookButton;
    private CustomFontButton allButton;

    public static MagazineSubmenuFragment newInstance() {
        return new MagazineSubmenuFragment();
    }

    private void initSearch() {

        // Returning true only for the search action with text present consumes that action; other
        // actions return false and get the default handling.
        binding.searchView.setOnEditorActionListener((v, actionId, event) -> {
            Logger.debug(TAG, "ActionID: ", actionId);
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.getText() != null) {
                    Logger.debug(TAG, "SearchText: ", v.getText());
                    // Clears the category highlight and marks All, then stores the typed text as
                    // the label of the current filter.
                    resetFilterSelection();
                    binding.filterButtonAll.setSelected(true);
                    updateSearchQuery(v.getText().toString());
                    hideKeyboard();
                    clearFocus();
                    return true;
                }
            }
            return false;
        });

        binding.searchView.setOnTouchListener(new ClearSearchTouchListener(this, binding.searchView));

        // getCompoundDrawables returns left, top, right and bottom. The right one is hidden now,
        // and the full array goes to DrawableTextWatcher so it can bring that drawable back once
        // text is typed.
        Drawable[] a = binding.searchView.getCompoundDrawables();
        binding.searchView.setCompoundDrawables(a[0], a[1], null, a[3]);
        binding.searchView.addTextChangedListener(new DrawableTextWatcher(this, a));
    }

    /**
     * Changes the label on the view model's current filter object in place and sets that same
     * object again, so its observers fire. It relies on a current filter being present, which the
     * view model creates as ALL.
     */
    private void updateSearchQuery(String query) {
        MagazineFilter magazineFilter = viewModel.getFilter().getValue();
        magazineFilter.label = query;
        viewModel.setFilter(magazineFilter);
    }

    private void clearSearch() {
        // Emptying the text also makes DrawableTextWatcher remove the clear icon.
        binding.searchView.setText("");
        clearFocus();
    }


    private void clearFocus() {
        binding.searchView.clearFocus();
        hideKeyboard();
    }

    private void hideKeyboard() {
        // Needs an attached activity, since getActivity() supplies the InputMethodManager.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.searchView.getWindowToken(), 0);
    }

    /**
     * The purchased toggle is not touched here, so its state survives a category change.
     */
    private void resetFilterSelection() {
        binding.filterButtonAll.setSelected(false);
        binding.filterButtonMagazine.setSelected(false);
        binding.filterButtonSpecialIssues.setSelected(false);
        binding.filterButtonBooks.setSelected(false);
    }

    /**
     * Click handler for one category button; it replaces only the category of the current filter
     * and keeps the search label and the purchased flag.
     */
    class FilterClickListener implements View.OnClickListener {

        /**
         * Always the enclosing fragment; HideViewFilterAnimatorListener reaches the binding
         * through it.
         */
        final MagazineSubmenuFragment fragment;

        private final MagazineFilter.Category filter;

        @Override
        public void onClick(View v) {
            MagazineFilter oldFilter = viewModel.getFilter().getValue();
            MagazineFilter newFilter = new MagazineFilter(filter, oldFilter.label, oldFilter.purchasedOnly);
            viewModel.setFilter(newFilter);
            resetFilterSelection();
            v.setSelected(true);


            // Only phones animate. The four buttons move up to staggered offsets from -1000 to
            // -400 over 500 ms, and the listener on the magazine button's animation hides the
            // filter layout when that animation ends or is cancelled.
            if (!getResources().getBoolean(R.bool.isTablet)) {
                ObjectAnimator animY5 = ObjectAnimator.ofFloat(allButton, "translationY", -1000f);
                animY5.setDuration(500);
                animY5.start();

                ObjectAnimator animY6 = ObjectAnimator.ofFloat(bookButton, "translationY", -800f);
                animY6.setDuration(500);
                animY6.start();

                ObjectAnimator animY7 = ObjectAnimator.ofFloat(specialButton, "translationY", -600f);
                animY7.setDuration(500);
                animY7.start();

                ObjectAnimator animY8 = ObjectAnimator.ofFloat(magazineButton, "translationY", -400f);
                animY8.setDuration(500);
                animY8.start();

                animY8.addListener(new HideViewFilterAnimatorListener(this));
            }

            String title = "";
            switch (this.filter) {
                case BOOK:
                    title = getString(R.string.magazine_submenu_button_title_books);
                    break;
                case SPECIAL:
                    title = getString(R.string.magazine_submenu_button_title_special_issues);
                    break;
                case MAGAZINE:
                    title = getString(R.string.magazine_submenu_button_title_magazine_issues);
                    break;
                case ALL:
                    title = getString(R.string.magazine_submenu_button_title_all);
                    break;
            }

            // The open-filter button is looked up by id and may be absent from the layout, as the
            // null check allows; in that case the title is not shown.
            CustomFontButton button = fragment.getView().findViewById(R.id.button_open_filter);

            if (button != null) {
                button.setText(title);
            }
        }

        private FilterClickListener(MagazineFilter.Category filter) {
            this.fragment = MagazineSubmenuFragment.this;
            this.filter = filter;
        }
    }

    /**
     * Checks binding first because this can be called before onCreateView has set it.
     */
    void disableRestoreButton() {
        if (binding != null && binding.buttonRestore != null)
            binding.buttonRestore.setEnabled(false);
    }

    void enableRestoreButton() {
        if (binding != null && binding.buttonRestore != null)
            binding.buttonRestore.setEnabled(true);
    }

    void enableSearchField() {
        if (binding != null)
            binding.searchView.setEnabled(true);
    }

    public void hideRestoreProgress() {
        // Does nothing while getView() returns null.
        if (getView() != null) {
            binding.buttonRestore.setEnabled(true);
            getView().findViewById(R.id.restore_progress_bar).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the progress bar and disables restore; hideRestoreProgress and onOffersLoaded undo
     * both.
     */
    public void showRestoreProgress() {
        if (getView() != null) {
            getView().findViewById(R.id.restore_progress_bar).setVisibility(View.VISIBLE);
            binding.buttonRestore.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent false leaves adding the root to the container to the fragment framework.
        binding = DataBindingUtil.inflate(inflater, R.layout.magazine_overview_submenu_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSearch();
        // Restore stays disabled until hideRestoreProgress, enableRestoreButton or onOffersLoaded
        // enables it.
        disableRestoreButton();

        ImageButton searchButton = binding.searchViewButton;
        if (searchButton != null) {
            // The search field and its background are switched to one visibility together, and the
            // button's selected state flips with each click.
            searchButton.setOnClickListener(v -> {
                        // toggle search field
                        int visibility = binding.searchView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
                        binding.searchViewBackground.setVisibility(visibility);
                        binding.searchView.setVisibility(visibility);
                        v.setSelected(!v.isSelected());
                    }
            );
        }

        magazineButton = binding.filterButtonMagazine;
        bookButton = binding.filterButtonBooks;
        specialButton = binding.filterButtonSpecialIssues;
        allButton = binding.filterButtonAll;

        // These values are read once, here, and reused by every later open animation.
        magazineButtonY = magazineButton.getY();
        specialButtonY = specialButton.getY();
        bookButtonY = bookButton.getY();
        allButtonY = allButton.getY();

        // The slide-in panel is set up only on phones and only in layouts that have the
        // open-filter button.
        if (binding.buttonOpenFilter != null && !getResources().getBoolean(R.bool.isTablet)) {
            binding.buttonOpenFilter.setOnClickListener(v -> {
                // INVISIBLE means closed. Each button is first placed one magazine-button height
                // above the parent's top edge, the layout is shown, and then the buttons animate
                // back to their recorded positions.
                if (binding.filterLayout.getVisibility() == View.INVISIBLE) {

                    magazineButton.setY(-magazineButton.getHeight());
                    specialButton.setY(-magazineButton.getHeight());
                    bookButton.setY(-magazineButton.getHeight());
                    allButton.setY(-magazineButton.getHeight());

                    binding.filterLayout.setVisibility(View.VISIBLE);

                    magazineButton.setVisibility(View.VISIBLE);
                    specialButton.setVisibility(View.VISIBLE);
                    bookButton.setVisibility(View.VISIBLE);
                    allButton.setVisibility(View.VISIBLE);

                    ObjectAnimator animY1 = ObjectAnimator.ofFloat(magazineButton, "translationY", magazineButtonY);
                    animY1.setDuration(500);
                    animY1.start();

                    ObjectAnimator animY2 = ObjectAnimator.ofFloat(specialButton, "translationY", specialButtonY);
                    animY2.setDuration(500);
                    animY2.start();

                    ObjectAnimator animY3 = ObjectAnimator.ofFloat(bookButton, "translationY", bookButtonY);
                    animY3.setDuration(500);
                    animY3.start();

                    ObjectAnimator animY4 = ObjectAnimator.ofFloat(allButton, "translationY", allButtonY);
                    animY4.setDuration(500);
                    animY4.start();

                    return;
                }

                // Closing uses the same staggered offsets as FilterClickListener, and only the
                // magazine button's animation carries the listener that hides the layout.
                ObjectAnimator animY4 = ObjectAnimator.ofFloat(allButton, "translationY", -1000f);
                animY4.setDuration(500);
                animY4.start();

                ObjectAnimator animY3 = ObjectAnimator.ofFloat(bookButton, "translationY", -800f);
                animY3.setDuration(500);
                animY3.start();

                ObjectAnimator animY2 = ObjectAnimator.ofFloat(specialButton, "translationY", -600f);
                animY2.setDuration(500);
                animY2.start();

                ObjectAnimator animY1 = ObjectAnimator.ofFloat(magazineButton, "translationY", -400f);
                animY1.setDuration(500);
                animY1.start();

                animY1.addListener(new HideViewAnimatorListener(this));
            });
        }

        binding.filterButtonAll.setOnClickListener(new FilterClickListener(MagazineFilter.Category.ALL));
        binding.filterButtonMagazine.setOnClickListener(new FilterClickListener(MagazineFilter.Category.MAGAZINE));
        binding.filterButtonSpecialIssues.setOnClickListener(new FilterClickListener(MagazineFilter.Category.SPECIAL));
        binding.filterButtonBooks.setOnClickListener(new FilterClickListener(MagazineFilter.Category.BOOK));
        // Selection is flipped first, so the new filter takes the toggled state; category and
        // label are copied from the current filter.
        binding.filterButtonPurchased.setOnClickListener(v -> {
                    v.setSelected(!v.isSelected());
                    final MagazineFilter oldFilter = viewModel.getFilter().getValue();
                    viewModel.setFilter(new MagazineFilter(oldFilter.category, oldFilter.label, v.isSelected()));
                }
        );

        // The cast requires getActivity() to return a MagazineActivity. Otherwise the click throws
        // ClassCastException.
        binding.buttonRestore.setOnClickListener(v -> ((MagazineActivity) getActivity()).startRestore());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this fragment shares the instance and its filter with
        // anything else that requests it from the same activity.
        this.viewModel = ViewModelProviders.of(getActivity()).get(MagazineOffersViewModel.class);

        // Both observers use getViewLifecycleOwner, so they stop receiving updates once the view
        // is destroyed.
        this.viewModel.getOffers().observe(getViewLifecycleOwner(), issueGroups -> {
                    // Every offers update re-enables the search field and resyncs the highlight
                    // and title from the stored filter. For example, a filter with category BOOK
                    // and purchasedOnly true selects the books button, shows the books title and
                    // selects the purchased toggle.
                    binding.searchView.setEnabled(true);
                    clearFocus();
                    resetFilterSelection();
                    String title = "";
                    MagazineFilter currentFilter = viewModel.getFilter().getValue();


                    switch (currentFilter.category) {
                        case ALL:
                            binding.filterButtonAll.setSelected(true);
                            title = getString(R.string.magazine_submenu_button_title_all);
                            break;
                        case SPECIAL:
                            binding.filterButtonSpecialIssues.setSelected(true);
                            title = getString(R.string.magazine_submenu_button_title_special_issues);
                            break;
                        case BOOK:
                            binding.filterButtonBooks.setSelected(true);
                            title = getString(R.string.magazine_submenu_button_title_books);
                            break;
                        case MAGAZINE:
                            binding.filterButtonMagazine.setSelected(true);
                            title = getString(R.string.magazine_submenu_button_title_magazine_issues);
                            break;
                    }

                    Button button = binding.buttonOpenFilter;

                    if (button != null) {
                        button.setText(title);
                    }

                    // This observer only sets the toggle and never clears it, since
                    // resetFilterSelection leaves it alone; it is cleared only by its own click
                    // handler.
                    if (currentFilter.purchasedOnly) binding.filterButtonPurchased.setSelected(true);
                }
        );
        this.viewModel.getFilter().observe(getViewLifecycleOwner(), filter -> {
            // A missing or empty label clears the search text and focus, keeping the field in step
            // with filters that are set elsewhere.
            if (filter == null || filter.label == null || filter.label.isEmpty()) {
                clearSearch();
            }
        });
    }


    @Override
    public void onOffersLoaded(List<Offer> purchasableOffers) {
        // Does the same as hideRestoreProgress: once the view exists, it re-enables restore and
        // hides the progress bar.
        if (getView() != null) {
            binding.buttonRestore.setEnabled(true);
            getView().findViewById(R.id.restore_progress_bar).setVisibility(View.INVISIBLE);
        }
    }
}

package de.telderex.app.lfi.magazine;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.layout.MagazineOverviewFragmentBinding;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garrinex.android.iab.InAppOfferManager;
import net.garrinex.android.iab.Offer;
import net.garrinex.android.iab.OfferItem;
import net.garrinex.android.iab.OfferListener;
import net.garrinex.android.iab.util.Inventory;
import net.garrinex.android.iab.util.SkuDetails;

/**
 * Displays the overview of the magazine section
 *
 * Magazine issues can be in the following states:
 * 1. purchasable
 * 2. purchased
 * 3. downloading
 * 4. downloaded and readable
 *
 * The Activity MagazineActivity deals with purchasing, opening and deleting the magazine items.
 * This Fragment is only for updating the views and UI changes
 */
public class MagazineOverviewFragment extends Fragment implements MagazineItemListener, MagazineMarker, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The same tag is used for the log calls in OfferDownloadCallback.
     */
    public static final String TAG = MagazineOverviewFragment.class.getName();
    SwipeRefreshLayout swipeRefresh;
    /* package */ YearAdapter yearAdapter;
    private Context context;

    private MagazineOffersViewModel viewModel;
    private MagazineYearAdapter adapter;

    private MagazinePreviewFragment previewFragment;
    private MagazineOverviewFragmentBinding binding;
    private MagazineActivity activity;

    public MagazineOverviewFragment() {
    }

    /**
     * Does nothing while the binding or its progress bar is missing, so it can be called before
     * the binding exists.
     */
    private void setProgressVisibility(int visibility) {
        if (binding != null && binding.progressBar != null) {
            binding.progressBar.setVisibility(visibility);
        }
    }

    private void showProgress() {
        setProgressVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView() called");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onStart() {
        Logger.debug(TAG, "onStart() called");
        super.onStart();
        LFIApp.trackScreenView(getString(R.string.google_analytics_screen_name_magazine_overview));
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop() called");
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MagazineActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (MagazineActivity) getActivity();
        // Every fragment that passes the same getActivity() to ViewModelProviders.of gets the same
        // MagazineOffersViewModel instance.
        viewModel = ViewModelProviders.of(getActivity()).get(MagazineOffersViewModel.class);

        InAppOfferManager inAppOfferManager = InAppOfferManager.getInstance(context);

        // The hide is posted rather than run now, and hideProgressIfAttached checks getView() again when
        // the runnable runs.
        if (!inAppOfferManager.isSetupSuccessful()) {
            // if not setup successfully - just hide
            getView().post(this::hideProgressIfAttached);
        }

        // Every emission of getItems() rebinds both lists through bindMagazine.
        viewModel.getItems().observe(getViewLifecycleOwner(), (IssueGroups issueGroups) -> {
            bindMagazine(issueGroups);
        });
    }

    /**
     * called when the cancel button of a magazine item is tapped
     *
     * @param item the item that should be cancelled
     */
    @Override
    public void cancelDownload(MagazineItem item) {

        OfferItem offerItem = item.getOfferItem();

        /** tracking */
        Tracker gaTracker = LFIApp.getAnalyticsTracker();
        // The event is sent before the cancel attempt, so it is recorded even when cancelDownload
        // fails.
        String articleId = MagazineAnalyticsTracker.getItemLabel(offerItem);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(context.getString(R.string.google_analytics_category_magazine_section));
        builder.setAction(context.getString(R.string.google_analytics_action_download_issue_cancelled));
        builder.setLabel(articleId);
        gaTracker.send(builder.build());
        Logger.verbose(TAG, "Tracking send");

        // The item goes back to PURCHASED only when cancelDownload reports success; otherwise its
        // state is left as it was.
        if (!InAppOfferManager.getInstance(context).cancelDownload(offerItem)) {
            Logger.error(TAG, "could not cancel download for offer item ", offerItem.getBundleName());
        } else {
            // mark the item as re-downloadable
            item.setState(MagazineItem.PurchaseState.PURCHASED);
        }
    }

    @Override
    public void preview(MagazineItem item) {
        Logger.verbose(TAG, "preview button for offer " + item.getOffer().getProductIdentifier() + " tapped");

        FragmentManager fragmentManager = getParentFragmentManager();
        previewFragment = MagazinePreviewFragment.newInstance(item);
        FragmentTransaction fragmentTransition = fragmentManager.beginTransaction();
        // The animations are enter, exit, pop-enter and pop-exit, in that order; the last slides
        // the preview out to the right when back pops it.
        fragmentTransition.setCustomAnimations(
                R.anim.push_fast_left_in,
                R.anim.push_fast_left_out,
                R.anim.push_fast_left_in,
                R.anim.push_fast_right_out
        );
        fragmentTransition.add(R.id.magazine_overlay_container, previewFragment);
        // Because it is on the back stack, back removes the preview overlay again.
        fragmentTransition.addToBackStack(null);
        fragmentTransition.commit();

    }

    @Override
    public void purchase(MagazineItem item) {
        // activity is set to null in onDetach(), so purchase, delete, read and refresh must not be
        // reached after that.
        activity.purchaseOffer(item.getOffer(), new MagazineItemPurchaseListener(this, item));
    }

    @Override
    public void delete(MagazineItem item) {

        OfferItem offerItem = item.getOfferItem();

        /** tracking */
        Tracker gaTracker = LFIApp.getAnalyticsTracker();
        String articleId = MagazineAnalyticsTracker.getItemLabel(offerItem);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(getString(R.string.google_analytics_category_magazine_section));
        builder.setAction(getString(R.string.google_analytics_action_delete_issue));
        builder.setLabel(articleId);
        gaTracker.send(builder.build());
        Logger.verbose(TAG, "Tracking send");

        // The state changes only when deleteOfferItem returns true; otherwise the item keeps its
        // state.
        if (activity.deleteOfferItem(offerItem)) {
            // mark it as re-downloadable
            item.setState(MagazineItem.PurchaseState.PURCHASED);
        }
    }

    /* package */ void hideProgressIfAttached() {
        // hideProgress, unlike setProgressVisibility, does not check the binding, so the getView() check
        // comes before it.
        if (getView() != null) {
            hideProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);

        // The context is captured here; the InAppOfferManager calls, the tracking strings and
        // onViewCreated all read it.
        this.context = inflater.getContext();

        // attachToRoot is false because the fragment host adds the returned root to the container
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.magazine_overview_fragment, container, false);
        swipeRefresh = binding.getRoot().findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);

        return binding.getRoot();
    }

    /**
     * Merges purchased offers into the offers now shown. An offer whose product id is already
     * listed and that has a matching item is only marked PURCHASED. Any other offer replaces its
     * item's offer, if an item exists, and is appended, which forces a full setOffers. Example:
     * shown A, B; purchased B and a new C gives A, B with B marked, then C appended.
     */
    private void updatePurchasedOffers(List<Offer> purchasedOffers) {

        Logger.debug(TAG, "updatePurchasedOffer called");

        IssueGroups magazineSections = viewModel.getOffers().getValue();
        Context ctx = getContext();

        // Without items or a context nothing is merged, and neither setOffers nor setFilter runs.
        if (magazineSections != null && ctx != null) {
            boolean isModified = false;
            List<Offer> finalOffers = new ArrayList<>();
            // Keyed by product id, so existing offers that share an id collapse to one key.
            Map<String, Offer> allOffers = new HashMap<>();

            // collect existing offers
            for (MagazineItem item : magazineSections.filter(ctx, new MagazineFilter(MagazineFilter.Category.ALL))) {
                Offer offer = item.getOffer();

                finalOffers.add(offer);
                allOffers.put(offer.getProductIdentifier(), offer);
            }

            // update existing offers and add new ones
            for (Offer offer : purchasedOffers) {

                MagazineItem item = magazineSections.findByOffer(offer);
                if (allOffers.containsKey(offer.getProductIdentifier()) && item != null) {
                    item.setState(MagazineItem.PurchaseState.PURCHASED);
                } else {
                    if (item != null) {
                        // Removes the first offer equal to the item's offer, so the purchased
                        // offer ends up at the end of the list, not at the old position.
                        finalOffers.remove(item.getOffer());
                    }

                    // add new offer
                    finalOffers.add(offer);
                    isModified = true;
                }
            }

            if (isModified) {
                // if any of the purchased offers were new - set the list
                viewModel.setOffers(finalOffers);
            } else {
                // if no new items were added, just re-apply the current filter
                viewModel.setFilter(viewModel.getFilter().getValue());
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.contentRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        Resources res = context.getResources();
        // The spacing values are top margin, gap between rows and bottom margin, in pixels.
        binding.contentRecyclerView.addItemDecoration(new VerticalItemSpacing(
                res.getDimensionPixelSize(R.dimen.magazine_overview_row_margin_top),
                res.getDimensionPixelSize(R.dimen.magazine_overview_row_spacing),
                res.getDimensionPixelSize(R.dimen.magazine_overview_row_margin_bottom)
        ));
        binding.contentRecyclerView.addOnScrollListener(new MagazineScrollListener(this));

        binding.yearsRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The spacing values are left margin, gap between years and right margin, in pixels.
        binding.yearsRecyclerView.addItemDecoration(new HorizontalItemSpacing(
                res.getDimensionPixelSize(R.dimen.magazine_overview_year_margin_left),
                res.getDimensionPixelSize(R.dimen.magazine_overview_year_spacing),
                res.getDimensionPixelSize(R.dimen.magazine_overview_year_margin_right)
        ));
    }

    /// SwipeRefresh.OnRefreshListener ////////////////////////////////////////////////////////////
    @Override
    public void onRefresh() {
        // Offers are emptied first. The progress bar takes over from the swipe spinner, which is
        // stopped at once rather than when loading ends.
        viewModel.setOffers(new ArrayList<>());

        showProgress();
        activity.loadOffers(true);

        swipeRefresh.setRefreshing(false);
    }


    /**
     * Matches all skuDetails and offers together, and sets the actual product price.
     *
     * @param offers     a list of {@see Offer} instances
     * @param skuDetails the inventory containing the pricing of all offers
     */
    /* package */ void applySkuDetails(List<Offer> offers, Inventory skuDetails) {

        // Returns silently when the inventory or the item groups are missing; prices are then left
        // as they were.
        if (skuDetails == null || viewModel == null || viewModel.getOffers() == null || viewModel.getOffers().getValue() == null) {
            return;
        }

        IssueGroups magazineItems = viewModel.getOffers().getValue();

        for (Offer offer : offers) {
            MagazineItem item = magazineItems.findByOffer(offer);
            SkuDetails details = skuDetails.getSkuDetails(offer.getProductIdentifier());

            // Offers with no matching item or no SKU details are skipped, and their items stay
            // unchanged.
            if (item != null && details != null) {
                item.setSkuDetails(details);
            }
        }
    }

    /**
     * Triggered when the user hits the read button next to an {@see MagazineItem}
     *
     * @param item the item to read
     */
    @Override
    public void read(MagazineItem item) {

        OfferItem offerItem = item.getOfferItem();

        // The reader is opened before the read event is tracked.
        activity.openIssueReader(item);

        /** tracking */
        {
            Tracker gaTracker = LFIApp.getAnalyticsTracker();
            String articleId = MagazineAnalyticsTracker.getItemLabel(offerItem);
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(getString(R.string.google_analytics_category_magazine_section));
            builder.setAction(getString(R.string.google_analytics_action_read_issue));
            builder.setLabel(articleId);
            gaTracker.send(builder.build());
            Logger.verbose(TAG, "Tracking send");
        }

    }

    public void onShown() {
    }

    public void onHidden() {

    }

    /**
     * binds the issue groups to the content and year lists and updates the no-results label.
     */
    private void bindMagazine(IssueGroups magazineSections) {

        // Emissions are dropped while isAdded() is false or getView() is null, and the progress bar then stays
        // as it is.
        if (!isAdded()) {
            return;
        }

        // guard against a missing view
        if (getView() == null) {
            return;
        }

        binding.contentRecyclerView.scrollToPosition(0);

        // Adapters are created once; later emissions go through submitList, so rows are diffed
        // instead of replaced.
        if (adapter == null) {
            adapter = new MagazineYearAdapter(magazineSections.getSections(), this);
            binding.contentRecyclerView.setAdapter(adapter);
        } else {
            adapter.submitList(magazineSections.getSections());
        }

        if (yearAdapter == null) {

            yearAdapter = new YearAdapter(magazineSections.getYears(), year -> {
                // The index is looked up in the years of getItems(), not in the groups passed to
                // bindMagazine; a year missing there gives -1.
                if (viewModel.getItems() != null && viewModel.getItems().getValue() != null && !viewModel.getItems().getValue().hasNoIssues()) {
                    List<?> years = viewModel.getItems().getValue().getYears();
                    int yearIndex = years.indexOf(year);

                    // Each year tap replaces the layout manager set in onViewCreated with a new
                    // one.
                    binding.contentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    binding.contentRecyclerView.scrollToPosition(yearIndex);
                }
            });
            binding.yearsRecyclerView.setAdapter(yearAdapter);
        } else {
            yearAdapter.submitList(magazineSections.getYears());
        }

        MagazineFilter filter = viewModel.getFilter().getValue();
        // Shown only when there are no issues and the filter has a non-empty label; INVISIBLE
        // keeps the label's space in the layout.
        binding.noResultsLabel.setVisibility(
                magazineSections.hasNoIssues() && filter.label != null && !filter.label.isEmpty()
                        ? View.VISIBLE
                        : View.INVISIBLE
        );

        hideProgress();
    }

    /**
     * updates the purchased offers shown in the overview.
     *
     * @param purchasedOffers the purchased offers
     */
    public void refreshPurchasedOffers(List<Offer> purchasedOffers) {
        updatePurchasedOffers(purchasedOffers);
    }

    /**
     * Load the content of the magazine issue for the given item. This callback is triggered
     * if the user clicks the download button next to an {@see MagazineItem}.
     *
     * @param item the magazine item to mark/update the current download state
     */
    @Override
    public void download(MagazineItem item) {

        // Two listeners are handed to loadContent: one updates this item's state, and the other
        // is the analytics tracker.
        OfferDownloadCallback downloadCallback = new OfferDownloadCallback(item, getContext());
        MagazineAnalyticsTracker tracker = new MagazineAnalyticsTracker(getActivity());
        List<OfferListener> listener = new ArrayList<>();
        listener.add(downloadCallback);
        listener.add(tracker);

        InAppOfferManager.getInstance(context).loadContent(item.getOfferItem(), item.getOffer(), listener);
    }

}

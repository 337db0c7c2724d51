/*
 * Holds the offer list and the current filter for the magazine screens and derives the filtered
 * list from both. setOffers turns billing offers into MagazineItem objects with a purchase state.
 * setFilter logs an analytics event and stores the new filter. A MediatorLiveData recomputes the
 * filtered groups whenever either input changes.
 */
package de.telderex.app.lfi.magazine;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import net.garrinex.android.iab.InAppOfferManager;
import net.garrinex.android.iab.Offer;
import net.garrinex.android.iab.util.SkuDetails;

import org.json.JSONException;

public class MagazineOffersViewModel extends AndroidViewModel {

    private MutableLiveData<IssueGroups> offers;
    private MutableLiveData<MagazineFilter> filter;
    private MediatorLiveData<IssueGroups> items;

    public MagazineOffersViewModel(Application application) {
        super(application);
        this.offers = new MutableLiveData<>();
        this.filter = new MutableLiveData<>();
        // Starting with ALL means the first setOffers call already yields filtered items without
        // any setFilter call.
        this.filter.setValue(new MagazineFilter(MagazineFilter.Category.ALL));
        this.items = new MediatorLiveData<>();
        // Each source reads the other's current value and publishes only when both are non-null;
        // the result is whatever IssueGroups.filter returns, wrapped in a new IssueGroups.
        this.items.addSource(this.offers, offers -> {
            MagazineFilter filter = this.filter.getValue();
            if (offers != null && filter != null)
                this.items.setValue(new IssueGroups(offers.filter(getApplication(), filter)));
        });
        this.items.addSource(this.filter, (filter) -> {
            IssueGroups offerItems = this.offers.getValue();
            if(offerItems != null && filter != null)
                this.items.setValue(new IssueGroups(offerItems.filter(getApplication(), filter)));
        });
    }

    LiveData<IssueGroups> getItems() {
        return items;
    }

    LiveData<MagazineFilter> getFilter() {
        return filter;
    }

    LiveData<IssueGroups> getOffers() {
        return offers;
    }

    /**
     * Each Offer becomes one MagazineItem in input order; an empty list still publishes an empty
     * IssueGroups, which in turn refreshes items.
     */
    void setOffers(List<Offer> offers) {
        final List<MagazineItem> items = new ArrayList<>();
        for (Offer offer : offers) {
            items.add(this.createMagazineItem(offer));
        }

        this.offers.setValue(new IssueGroups(items));
    }

    /**
     * filter must not be null, because its category is read for the event label before anything is
     * stored.
     */
    public void setFilter(final MagazineFilter filter) {
        Tracker tracker = LFIApp.getAnalyticsTracker();
        final HitBuilders.EventBuilder filterAction = new HitBuilders.EventBuilder();
        filterAction.setCategory(getApplication().getString(R.string.google_analytics_category_magazine_section));
        filterAction.setAction(getApplication().getString(R.string.google_analytics_action_magazine_filter));
        // Example: Category.BOOK is sent as the label "book"; Locale.ROOT keeps the lower-casing
        // independent of the device language.
        filterAction.setLabel(filter.category.name().toLowerCase(Locale.ROOT));
        tracker.send(filterAction.build());
        this.filter.setValue(filter);
    }

    /**
     * The checks run in a fixed order: a running download wins over a finished one, and a finished
     * download wins over a purchase. Only offers in none of these states get a price.
     */
    private MagazineItem createMagazineItem(Offer offer) {
        final MagazineItem item = new MagazineItem(offer);
        item.setState(MagazineItem.PurchaseState.PURCHASABLE);
        final InAppOfferManager manager = InAppOfferManager.getInstance(getApplication());
        if (manager.isDownloadRunning(item.getOfferItem())) {
            manager.addDownloadListener(new OfferDownloadCallback(item, getApplication().getApplicationContext()), item.getOfferItem());
            item.setState(MagazineItem.PurchaseState.LOADING);
        } else if (manager.isOfferItemDownloaded(item.getOfferItem())) {
            item.setState(MagazineItem.PurchaseState.LOADED);
        } else if (manager.isOfferPurchased(item.getOffer())) {
            item.setState(MagazineItem.PurchaseState.PURCHASED);
        } else {
            if (item.getOffer().isFree()) {
                item.setState(MagazineItem.PurchaseState.PURCHASABLE);
                String currency = Currency.getInstance(Locale.getDefault()).getSymbol();
                try {
                    // Free offers get SkuDetails built from a one-field JSON string, so the price
                    // reads 0 followed by the currency symbol of the default locale. A parse
                    // failure only prints the stack trace and leaves the item without details.
                    item.setSkuDetails(new SkuDetails(String.format("{'price':'0 %s'}", currency)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                final SkuDetails details = manager.getSkuDetails(item.getOffer());
                // A paid offer with no details from the manager stays PURCHASABLE, as set at the
                // start, but has no SkuDetails.
                if (details != null) {
                    item.setSkuDetails(details);
                    item.setState(MagazineItem.PurchaseState.PURCHASABLE);
                }
            }
        }
        return item;
    }
}

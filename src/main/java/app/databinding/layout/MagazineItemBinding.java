/*
 * Keeps one item cell in step with a MagazineItem. setMagazineItem registers the item as observed
 * slot 0 and marks it dirty. onChangeMagazineItem turns each property change into dirty bits.
 * executeBindings, run later by the framework, reads only the properties whose bits are set and
 * pushes them into the views. mDirtyFlags is the state these three share. Every read or write of
 * it is guarded by synchronized (this), so marking and clearing can happen from different threads.
 */
package app.databinding.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.magazine.MagazineBindingAdapters;
import de.telderex.app.lfi.magazine.MagazineItem;

import net.garrinex.android.widgets.CustomFontButton;
import net.garrinex.android.widgets.CustomFontTextView;

public class MagazineItemBinding extends MagazineOverviewItemEntryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit meanings, judged by the masks in executeBindings: 0x1 whole item, 0x2 cover URL, 0x4
     * title, 0x8 price, 0x10 purchase state, 0x20 progress, 0x40 offer, 0x80 offer item, 0x100 SKU
     * details, and 0x200 full refresh. The initial -1 sets every bit, so the first pass rebinds
     * all views.
     */
    private long mDirtyFlags = -1L;

    public MagazineItemBinding(DataBindingComponent bindingComponent, View root) {
        // sViewsWithIds is null because every view in this layout is located through its binding
        // tag, not by id. The 13 slots match the 13 views cast in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public void setMagazineItem(MagazineItem MagazineItem) {
        // Observes the new item as local field 0, replacing any earlier registration, so its
        // property changes reach onFieldChange.
        updateRegistration(0, MagazineItem);
        magazineItem = MagazineItem;
        synchronized (this) {
            // Every mask below that reads an item property includes 0x1, so a new item refreshes
            // all item-driven views.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        // Schedules executeBindings rather than running it now, so several setter calls in a row
        // collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // then sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        MagazineItem magazineItem = super.magazineItem;
        String magazineItemPrice = null;
        String magazineItemCoverUrl;
        int magazineItemCoverHeight;
        int loadingVisibility;
        int loadedVisibility;
        int purchasedVisibility;
        boolean magazineItemStatePURCHASABLE;
        int purchasableVisibility;
        boolean magazineItemPriceEmpty;
        String magazineItemTitle;
        boolean magazineItemPriceNotEmpty;
        String valueOfProgress;
        int magazineItemCoverWidth;

        // 0x3ff covers every item bit plus 0x200. If none is set, the defaults in the else branch
        // apply and none of the view updates below runs, since each of their masks lies within
        // 0x3ff.
        if ((dirtyFlags & 0x3ffL) != 0L) {
            if ((dirtyFlags & 0x203L) != 0L && magazineItem != null) {
                // read magazineItem.coverUrl
                magazineItemCoverUrl = magazineItem.getCoverUrl();
            } else {
                magazineItemCoverUrl = null;
            }
            if ((dirtyFlags & 0x301L) != 0L && magazineItem != null) {
                // read magazineItem.skuDetails
                magazineItem.getSkuDetails();
            }
            // Cover size has no bit of its own. It is re-read only on a new item or a full refresh
            // (mask 0x201).
            if ((dirtyFlags & 0x201L) != 0L && magazineItem != null) {
                // read magazineItem.coverHeight
                magazineItemCoverHeight = magazineItem.getCoverHeight();
                // read magazineItem.coverWidth
                magazineItemCoverWidth = magazineItem.getCoverWidth();
            } else {
                magazineItemCoverHeight = 0;
                magazineItemCoverWidth = 0;
            }
            if ((dirtyFlags & 0x241L) != 0L && magazineItem != null) {
                // read magazineItem.offer
                magazineItem.getOffer();
            }
            if ((dirtyFlags & 0x281L) != 0L && magazineItem != null) {
                // read magazineItem.offerItem
                magazineItem.getOfferItem();
            }
            // A null item counts as progress 0. Math.round rounds half up, so 42.5 becomes 43
            // before it is formatted into the progress string.
            if ((dirtyFlags & 0x221L) != 0L) {
                // read Math.round(magazineItem.progress)
                int progress = Math.round(magazineItem != null ? magazineItem.getProgress() : 0.0F);
                // read R.string.magazine_overview_item_progress
                valueOfProgress = progressText.getResources().getString(R.string.magazine_overview_item_progress, Integer.valueOf(progress));
            } else {
                valueOfProgress = null;
            }
            if ((dirtyFlags & 0x205L) != 0L && magazineItem != null) {
                // read magazineItem.title
                magazineItemTitle = magazineItem.getTitle();
            } else {
                magazineItemTitle = null;
            }
            // The state is also read when only the price (0x8) is dirty, because the price spinner
            // below depends on both the state and the price.
            if ((dirtyFlags & 0x219L) != 0L) {
                MagazineItem.PurchaseState magazineItemState;
                if (magazineItem != null) {
                    // read magazineItem.state
                    magazineItemState = magazineItem.getState();
                } else {
                    magazineItemState = null;
                }
                // The loading, loaded and purchased visibilities are computed only for mask 0x211.
                // On a price-only change they stay 0, but the views are updated under that same
                // mask, so those values are never applied.
                long stateDirtyFlags = dirtyFlags & 0x211L;
                if (stateDirtyFlags != 0L) {
                    boolean magazineItemStateLOADING = magazineItemState == MagazineItem.PurchaseState.LOADING;
                    boolean magazineItemStateLOADED = magazineItemState == MagazineItem.PurchaseState.LOADED;
                    boolean magazineItemStatePURCHASED = magazineItemState == MagazineItem.PurchaseState.PURCHASED;
                    if (stateDirtyFlags != 0L) {
                        dirtyFlags |= magazineItemStateLOADING ? 0x200000L : 0x100000L;
                    }
                    if ((dirtyFlags & 0x211L) != 0L) {
                        dirtyFlags |= magazineItemStateLOADED ? 0x80000L : 0x40000L;
                    }
                    if ((dirtyFlags & 0x211L) != 0L) {
                        dirtyFlags |= magazineItemStatePURCHASED ? 0x800000L : 0x400000L;
                    }
                    // Each state shows one group: LOADED makes the loaded buttons VISIBLE and
                    // leaves the loading and purchased groups INVISIBLE. A null state hides all of
                    // them. INVISIBLE keeps each view's space in the layout.
                    loadingVisibility = magazineItemStateLOADING ? View.VISIBLE : View.INVISIBLE;
                    loadedVisibility = magazineItemStateLOADED ? View.VISIBLE : View.INVISIBLE;
                    purchasedVisibility = magazineItemStatePURCHASED ? View.VISIBLE : View.INVISIBLE;
                } else {
                    loadingVisibility = 0;
                    loadedVisibility = 0;
                    purchasedVisibility = 0;
                }
                // read magazineItem.state == MagazineItem.PurchaseState.PURCHASABLE
                magazineItemStatePURCHASABLE = magazineItemState == MagazineItem.PurchaseState.PURCHASABLE;
                if ((dirtyFlags & 0x219L) != 0L) {
                    dirtyFlags |= magazineItemStatePURCHASABLE ? 0x8000L : 0x4000L;
                }
                if ((dirtyFlags & 0x211L) != 0L) {
                    dirtyFlags |= magazineItemStatePURCHASABLE ? 0x20000L : 0x10000L;
                }
                // With state bits dirty, any state other than PURCHASABLE hides the purchase and
                // price buttons. A null state counts as other.
                if ((dirtyFlags & 0x211L) != 0L && !magazineItemStatePURCHASABLE) {
                    purchasableVisibility = View.INVISIBLE;
                } else {
                    purchasableVisibility = View.VISIBLE;
                }
            } else {
                loadingVisibility = 0;
                magazineItemStatePURCHASABLE = false;
                purchasableVisibility = 0;
                loadedVisibility = 0;
                purchasedVisibility = 0;
            }
            // A null item or a null price counts as not empty, so priceNotEmpty is true. Only an
            // empty string disables the price button.
            long priceDirtyFlags = dirtyFlags & 0x209L;
            if (priceDirtyFlags != 0L) {
                if (magazineItem != null) {
                    // read magazineItem.price
                    magazineItemPrice = magazineItem.getPrice();
                }
                // read magazineItem.price.empty
                if (magazineItemPrice != null) {
                    magazineItemPriceEmpty = magazineItemPrice.isEmpty();
                } else {
                    magazineItemPriceEmpty = false;
                }
                if (priceDirtyFlags != 0L) {
                    dirtyFlags |= magazineItemPriceEmpty ? 0x2000000L : 0x1000000L;
                }
                magazineItemPriceNotEmpty = !magazineItemPriceEmpty;
            } else {
                magazineItemPriceEmpty = false;
                magazineItemPriceNotEmpty = false;
            }
        } else {
            magazineItemCoverUrl = null;
            valueOfProgress = null;
            magazineItemTitle = null;
            loadingVisibility = 0;
            magazineItemCoverHeight = 0;
            magazineItemStatePURCHASABLE = false;
            purchasableVisibility = 0;
            loadedVisibility = 0;
            purchasedVisibility = 0;
            magazineItemCoverWidth = 0;
            magazineItemPriceEmpty = false;
            magazineItemPriceNotEmpty = false;
        }
        long imageDirtyFlags = dirtyFlags & 0x200L;
        if (imageDirtyFlags != 0L) {
            if (imageDirtyFlags != 0L) {
                dirtyFlags |= itemImage.getDrawable() == null ? 0x800L : 0x400L;
            }
        }
        // Bit 0x8000 is set above when the state is PURCHASABLE. The price is then read even if
        // only the state changed. Example: the state turns PURCHASABLE with price "". Bit 0x10
        // alone skips the price block, but here "" gives empty true, so the price spinner below
        // becomes VISIBLE.
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (magazineItem != null) {
                magazineItemPrice = magazineItem.getPrice();
            }
            if (magazineItemPrice != null) {
                magazineItemPriceEmpty = magazineItemPrice.isEmpty();
            }
            if ((dirtyFlags & 0x209L) != 0L) {
                dirtyFlags |= magazineItemPriceEmpty ? 0x2000000L : 0x1000000L;
            }
        }
        long purchasableDirtyFlags = dirtyFlags & 0x219L;
        int priceProgressVisibility;
        if (purchasableDirtyFlags != 0L) {
            // the price is only awaited while the item can be purchased
            if (!magazineItemStatePURCHASABLE) {
                magazineItemPriceEmpty = false;
            }
            if (purchasableDirtyFlags != 0L) {
                dirtyFlags |= magazineItemPriceEmpty ? 0x2000L : 0x1000L;
            }
            // The spinner shows only while a purchasable item's price is an empty string. A
            // non-empty or null price hides it.
            if (!magazineItemPriceEmpty) {
                priceProgressVisibility = View.INVISIBLE;
            } else {
                priceProgressVisibility = View.VISIBLE;
            }
        } else {
            priceProgressVisibility = 0;
        }

        // The action button takes the loading visibility, so it shows only while the state is
        // LOADING.
        if ((dirtyFlags & 0x211L) != 0L) {
            this.actionButton.setVisibility(loadingVisibility);
            this.loadedImageButton.setVisibility(loadedVisibility);
            this.purchasedButton.setVisibility(purchasedVisibility);
            this.loadingView.setVisibility(loadingVisibility);
            this.progressText.setVisibility(loadingVisibility);
            this.purchasableButton.setVisibility(purchasableVisibility);
            this.priceButton.setVisibility(purchasableVisibility);
            this.loadedButton.setVisibility(loadedVisibility);
        }
        if ((dirtyFlags & 0x201L) != 0L) {
            MagazineBindingAdapters.setCoverWidth(this.itemImage, magazineItemCoverWidth);
            MagazineBindingAdapters.setCoverHeight(this.itemImage, magazineItemCoverHeight);
        }
        if ((dirtyFlags & 0x203L) != 0L) {
            MagazineBindingAdapters.loadImage(this.itemImage, magazineItemCoverUrl, this.imageProgressBar);
        }
        // This runs only on a full refresh (0x200). It shows the image spinner while itemImage has
        // no drawable. A new item alone does not re-check it.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.imageProgressBar.setVisibility(this.itemImage.getDrawable() == null ? View.VISIBLE : View.INVISIBLE);
        }
        if ((dirtyFlags & 0x221L) != 0L) {
            TextViewBindingAdapter.setText(this.progressText, valueOfProgress);
        }
        if ((dirtyFlags & 0x219L) != 0L) {
            this.priceProgressBar.setVisibility(priceProgressVisibility);
        }
        // Text and enabled state are set together, so the price button's text and enabled state
        // come from the same price.
        if ((dirtyFlags & 0x209L) != 0L) {
            TextViewBindingAdapter.setText(this.priceButton, magazineItemPrice);
            this.priceButton.setEnabled(magazineItemPriceNotEmpty);
        }
        if ((dirtyFlags & 0x205L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, magazineItemTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so pending item bits are replaced by 0x200. That bit
            // alone passes the 0x3ff gate and every per-view mask, so all views are rebound.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    private MagazineItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the one observed slot, which is the item registered in
        // setMagazineItem. Each cast must match the view type at that index, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 1
, (ImageButton) bindings[12]
, (ImageView) bindings[1]
, (ProgressBar) bindings[2]
, (ImageButton) bindings[7]
, (CustomFontButton) bindings[9]
, (View) bindings[10]
, (CustomFontTextView) bindings[11]
, (ConstraintLayout) bindings[0]
, (CustomFontButton) bindings[6]
, (ProgressBar) bindings[5]
, (CustomFontButton) bindings[4]
, (CustomFontButton) bindings[8]
, (CustomFontTextView) bindings[3]
);
        // These clear the binding tags that mapBindings used to find each view, leaving their tags
        // null.
        actionButton.setTag(null);
        itemImage.setTag(null);
        imageProgressBar.setTag(null);
        loadedImageButton.setTag(null);
        purchasedButton.setTag(null);
        loadingView.setTag(null);
        progressText.setTag(null);
        rootLayout.setTag(null);
        purchasableButton.setTag(null);
        priceProgressBar.setTag(null);
        priceButton.setTag(null);
        loadedButton.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the item, is observed. Notices from any other slot are declined.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeMagazineItem((MagazineItem) object, fieldId);
    }

    // marks the bindings that depend on the changed property as dirty
    private boolean onChangeMagazineItem(MagazineItem item, int fieldId) {
        // Id 0 dirties every item-driven view through 0x1. The other ids set narrower bits; for
        // example, 7 sets 0x10, so only the state views and the price spinner refresh.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // Ids 1 and 3 both set 0x6, which refreshes the cover image and the title together.
        if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x6L;
                return true;
            }
        }
        if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x6L;
                return true;
            }
        }
        if (fieldId == 2) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 8) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        // Ids 4 and 5 both mark the price (0x8), which also re-reads the state for the price
        // spinner.
        if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 5) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        // Any other id returns false, telling the framework that nothing needs rebinding.
        return false;
    }

}

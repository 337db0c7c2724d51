package de.telderex.app.lfi.magazine;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.layout.MagazineOverviewItemEntryBinding;

import de.telderex.app.lfi.R;

class MagazineItemViewHolder extends RecyclerView.ViewHolder {

    private final MagazineOverviewItemEntryBinding binding;

    /**
     * creates a new magazine item view holder instance, which itself sets the click listeners on
     * the magazine button view.
     *
     * @param binding      the binding to link the {@see MagazineItem} instance and the views
     * @param itemListener the magazine click listener which will be called when a button is clicked.
     */
    /* package */ MagazineItemViewHolder(MagazineOverviewItemEntryBinding binding, final MagazineItemListener itemListener) {
        super(binding.getRoot());
        this.binding = binding;

        // Each listener reads the bound item at click time, so a recycled holder acts on its
        // current item.
        this.binding.priceButton.setOnClickListener((view) -> {
            itemListener.purchase(this.binding.getMagazineItem());
        });
        this.binding.purchasableButton.setOnClickListener((view)->{
            itemListener.preview(this.binding.getMagazineItem());
        });
        this.binding.purchasedButton.setOnClickListener((view) -> {
            itemListener.download(this.binding.getMagazineItem());
        });
        this.binding.actionButton.setOnClickListener((view) -> {
            itemListener.cancelDownload(this.binding.getMagazineItem());
        });

        this.binding.loadedButton.setOnClickListener((view) -> {
            itemListener.read(this.binding.getMagazineItem());
        });

        this.binding.loadedImageButton.setOnClickListener((view -> {
            itemListener.delete(this.binding.getMagazineItem());
        }));
        this.binding.itemImage.setOnClickListener((view)-> {

            // Cover taps in any state other than PURCHASABLE or LOADED do nothing; performClick
            // reuses the button listeners.
            MagazineItem.PurchaseState pstate = this.binding.getMagazineItem().getState();

            // if item is purchasable - click on cover triggers preview, if loaded - read
            if (pstate == MagazineItem.PurchaseState.PURCHASABLE) {
                this.binding.purchasableButton.performClick();
            } else if (pstate == MagazineItem.PurchaseState.LOADED) {
                this.binding.loadedButton.performClick();
            }
        });
    }

    /**
     * clears the cover image, e.g. when the view gets recycled.
     */
    /* package */ void clearImage() {
        binding.itemImage.setImageDrawable(null);
    }

    void bind(MagazineItem item) {
        // -1 in both cover sizes marks an item whose size has not been computed yet; once
        // set, later binds reuse the stored width.
        if (item.getCoverHeight() == -1 && item.getCoverWidth() == -1) {
            // item was just created, build dimensions

            // height of image complies with magazine_overview_item_cover_height (dimens.xml)
            // we need to set the corresponding width afterwards, depending on the cover image dimensions
            item.setCoverHeight(
                    this.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.magazine_overview_item_cover_height)
            );

            // A zero from either getter falls back to 900 or 671, so the divisor is never zero.
            // Example: a cover height of 300 with both fallbacks gives round(300 / 900 * 671) = 224.
            int imageHeight = item.getImageHeight() != 0 ? item.getImageHeight() : 900;
            int imageWidth = item.getImageWidth() != 0 ? item.getImageWidth() : 671;

            item.setCoverWidth(Math.round((float) item.getCoverHeight() / imageHeight * imageWidth));
        }

        this.binding.setMagazineItem(item);

        // Every bind sets the row width from the stored cover width, so a recycled row takes the new
        // item's width.
        itemView.getLayoutParams().width = item.getCoverWidth();
    }
}

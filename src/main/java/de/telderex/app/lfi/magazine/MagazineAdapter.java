package de.telderex.app.lfi.magazine;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import app.databinding.layout.MagazineOverviewItemEntryBinding;

import java.util.List;

/**
 * Diffs items with MagazineItem.DIFF_CALLBACK; the constructor submits the initial list.
 */
public class MagazineAdapter extends ListAdapter<MagazineItem, MagazineItemViewHolder> {

    private final MagazineItemListener listener;

    /**
     * creating a new instance with a given List of {@see MagazineItem} items and a
     * {@see MagazineItemListener}, and submits the items to the adapter.
     *
     * @param data the items to display (each item represents a magazine issue)
     * @param listener the listener passed to the created {@see MagazineItemViewHolder} instances.
     */
    /* package */ MagazineAdapter(List<MagazineItem> data, final MagazineItemListener listener) {

        super(MagazineItem.DIFF_CALLBACK);
        this.listener = listener;
        submitList(data);
    }

    @Override
    public void onBindViewHolder(@NonNull MagazineItemViewHolder holder, int position) {
        MagazineItem item = getItem(position);
        // A null item leaves the holder showing whatever it was bound to last.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public void onViewRecycled(@NonNull MagazineItemViewHolder holder) {

        // The cover is cleared before the holder goes to super, so a reused holder does not show
        // an old cover.
        holder.clearImage();

        super.onViewRecycled(holder);
    }

    @Override
    public MagazineItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        MagazineOverviewItemEntryBinding binding = MagazineOverviewItemEntryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MagazineItemViewHolder(binding, listener);
    }
}

/*
 * Shows the preview pages of one magazine issue together with a price, a title and the action
 * buttons for its purchase state. The host activity's MagazineViewModel loads the preview data,
 * and the observer set up in onCreate fills the list and hides the progress bar once the data
 * arrives. onCreateView creates the binding and context, and onViewCreated lays out the list and
 * wires the buttons. The buttons call this fragment's own MagazineItemListener methods. Purchase,
 * read and delete go through the attached MagazineActivity and return without acting when there is
 * none; download and cancel go through InAppOfferManager.
 */
package de.telderex.app.lfi.magazine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import app.databinding.layout.BasePreviewBinding;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.main.LFIApp;

import java.util.ArrayList;
import java.util.List;

import net.garrinex.android.iab.InAppOfferManager;
import net.garrinex.android.iab.OfferItem;
import net.garrinex.android.iab.OfferListener;

/**
 * Shows preview of a magazine issue.
 */
public class MagazinePreviewFragment extends Fragment implements MagazineItemListener {

    /** tag used for logging */
    public static final String TAG = MagazinePreviewFragment.class.getName();

    /** context of the inflater that created the view */
    private Context context;

    /** model handles binding between Views and the general state of this fragment */
    BasePreviewBinding binding;

    /** activity which hosts this fragment */
    private MagazineActivity activity;

    /** provides information about the issue that can be purchased/previewed */
    private MagazineItem item;

    /**
     * Create new instance for the given MagazineItem. This is the factory method for this fragment.
     * Instances need to be created with this method
     * otherwise initial values of members will not be set correctly.
     *
     * @param item MagazineItem description for which issue this fragment shows overview
     * @return a new instance of the fragment
     */
    public static MagazinePreviewFragment newInstance(final MagazineItem item) {
        // The item is stored twice: the field serves this instance, while the arguments bundle is
        // what survives recreation and is read back in onCreate.
        MagazinePreviewFragment instance = new MagazinePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable("magazineItem", item);
        instance.setArguments(args);
        // With a null item the field stays null, and onViewCreated then skips filling in the text
        // and the buttons.
        if(item != null) {
            instance.item = item;
        }
        return instance;
    }

    private void setupRecyclerView() {
        LinearLayoutManager lm;
        SnapHelper helper = null;

        // The isTablet resource picks the orientation, so a tablet gets a horizontal strip that
        // snaps to each page and a phone gets a vertical list.
        if (this.getResources().getBoolean(R.bool.isTablet)) {
            // set preview images up horizontally for tablets
            lm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            helper = new LinearSnapHelper();
        } else {
            // list preview images vertically for phones
            lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        }

        binding.recyclerViewPreview.setLayoutManager(lm);

        if (helper != null) {
            // snap to item for horizontal scrolling
            helper.attachToRecyclerView(binding.recyclerViewPreview);
        }
    }

    @Override
    public void onDestroyView() {
        Logger.verbose(TAG, "onDestroyView() called");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that read, purchase and delete do nothing once the fragment is detached.
        activity = null;
    }

    @Override
    public void onStart() {
        Logger.verbose(TAG, "onStart() called");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.verbose(TAG, "onStop() called");
        super.onStop();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // When the host is some other context, activity stays null and purchase, read and delete
        // return early.
        if(context instanceof MagazineActivity) {
            activity = (MagazineActivity) context;
        } else {
            Logger.warn(TAG, "Attached activity is no instance of class MagazineActivity. " +
                    "Not all purchase related operations are supported!!!");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on re-creation is the item read back from the arguments; on first creation the
        // field set by newInstance is used.
        if (savedInstanceState != null) {
            item = getArguments().getParcelable("magazineItem");
        }

        // The view model is scoped to the host activity, and the fragment is the lifecycle owner,
        // so updates stop reaching this observer when the fragment is destroyed.
        final MagazineViewModel viewModel = ViewModelProviders.of(getActivity()).get(MagazineViewModel.class);
        viewModel.getPreviewData().observe(this, data -> {
            Logger.debug(TAG, "preview data loaded");

            if(data != null) {
                PreviewAdapter adapter = new PreviewAdapter(data);
                binding.recyclerViewPreview.setAdapter(adapter);
            } else {
                Toast.makeText(context, R.string.error_dialog_message_loading_preview_data, Toast.LENGTH_SHORT).show();
                Logger.error(TAG, "Could not load preview data");
            }

            // The progress bar is hidden whether or not the data loaded.
            binding.loadingProgressBar.setVisibility(View.INVISIBLE);
        });

        viewModel.loadPreview(item);
    }

    @Override
    public void preview(MagazineItem item) {
        // intentionally empty
    }

    @Override
    public void download(MagazineItem item) {
        // Both listeners are handed to loadContent together: one reacts to the finished download
        // and the other records analytics events.
        MagazineDownloadListener downloadComplete = new MagazineDownloadListener(this, item, context);
        MagazineAnalyticsTracker tracker = new MagazineAnalyticsTracker(this.getActivity());
        List<OfferListener> listener = new ArrayList<>();
        listener.add(downloadComplete);
        listener.add(tracker);

        InAppOfferManager.getInstance(context).loadContent(item.getOfferItem(), item.getOffer(), listener);
    }

    @Override
    public void cancelDownload(MagazineItem item) {
        OfferItem offerItem = item.getOfferItem();

        // Sends the cancellation event before asking the manager to cancel, so the event is
        // recorded even if cancelling fails.
        final Tracker analyticsTracker = LFIApp.getAnalyticsTracker();
        final String trackingLabel = MagazineAnalyticsTracker.getItemLabel(offerItem);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(context.getString(R.string.google_analytics_category_magazine_section));
        builder.setAction(context.getString(R.string.google_analytics_action_download_issue_cancelled));
        builder.setLabel(trackingLabel);
        analyticsTracker.send(builder.build());
        Logger.debug(TAG, "Tracking send");

        // A failed cancel is only logged; the layouts below switch back to the load button in both
        // cases.
        boolean success = InAppOfferManager.getInstance(context).cancelDownload(offerItem);
        if(!success) {
            Logger.error(TAG, "could not cancel download for offer item ", offerItem.getBundleName());
        }
        binding.previewIsLoadingLayout.setVisibility(View.INVISIBLE);
        binding.previewLoadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void read(MagazineItem item) {
        if(activity == null) {
            return;
        }
        activity.openIssueReader(item);
    }

    @Override
    public void purchase(MagazineItem item) {
        if(activity == null) {
            return;
        }
        activity.purchaseOffer(item.getOffer(), new PurchaseListener(this, item));

    }

    @Override
    public void delete(MagazineItem item) {
        if(activity == null) {
            return;
        }
        // The delete event is tracked before the deletion is attempted, with the same category and
        // a label built the same way as on cancel.
        OfferItem offerItem = item.getOfferItem();

        final Tracker analyticsTracker = LFIApp.getAnalyticsTracker();
        final String trackingLabel = MagazineAnalyticsTracker.getItemLabel(offerItem);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(getString(R.string.google_analytics_category_magazine_section));
        builder.setAction(getString(R.string.google_analytics_action_delete_issue));
        builder.setLabel(trackingLabel);
        analyticsTracker.send(builder.build());
        Logger.debug(TAG, "Tracking send");

        // After a successful deletion the issue falls back to PURCHASED, the state that
        // onViewCreated shows with the load button.
        if (activity.deleteOfferItem(offerItem)) {
            item.setState(MagazineItem.PurchaseState.PURCHASED);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageNo", 5);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored for later use in setupRecyclerView, the preview-error toast, download and
        // cancelDownload.
        context = inflater.getContext();
        binding = DataBindingUtil.inflate(inflater, R.layout.magazine_preview_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();

        // Without an item none of the buttons get click listeners, and that includes the back
        // button.
        if(item != null) {
            binding.textPrice.setText(item.getPrice());
            binding.titlePreview.setText(item.getTitle());
            // The layout shows the buy button; a bought, loading or loaded issue shows its own.
            MagazineItem.PurchaseState state = item.getState();
            // PURCHASABLE and PURCHASING both show the buy layout; PURCHASED, LOADING and LOADED
            // each show exactly one other layout, so no more than one of the four layouts is
            // visible.
            boolean buy = state == MagazineItem.PurchaseState.PURCHASABLE || state == MagazineItem.PurchaseState.PURCHASING;
            binding.previewBuyLayout.setVisibility(buy ? View.VISIBLE : View.INVISIBLE);
            binding.previewLoadLayout.setVisibility(state == MagazineItem.PurchaseState.PURCHASED ? View.VISIBLE : View.INVISIBLE);
            binding.previewIsLoadingLayout.setVisibility(state == MagazineItem.PurchaseState.LOADING ? View.VISIBLE : View.INVISIBLE);
            binding.previewReadLayout.setVisibility(state == MagazineItem.PurchaseState.LOADED ? View.VISIBLE : View.INVISIBLE);
            // Back pops the parent fragment manager's back stack, which removes this preview from
            // the host's stack.
            binding.backButtonPreview.setOnClickListener(v -> {
                getParentFragmentManager().popBackStack();
            });

            // Each layout's click goes to the matching listener method of this fragment, so button
            // clicks and outside calls take the same path.
            binding.previewBuyLayout.setOnClickListener(v -> {
                purchase(item);
            });

            binding.previewLoadLayout.setOnClickListener(v -> {
                download(item);
            });

            binding.previewCancelButton.setOnClickListener(v -> {
                cancelDownload(item);
            });

            binding.previewReadLayout.setOnClickListener(v -> {
                read(item);
            });
        }

    }
}

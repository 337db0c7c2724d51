/*
 * newInstance puts the item and directory path into the arguments, and onViewCreated reads them
 * back. onViewCreated then opens the found PDF in the binding's pdfReader and wires the optional
 * submenu and page strip to it. The strip takes its page count from that reader and forwards taps
 * to gotoPage, and onDestroyView closes the reader.
 */
package de.telderex.app.lfi.magazine.reader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.layout.ReaderBaseBinding;

import garrinex.client.Logger;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.magazine.MagazineItem;

import java.io.File;

/**
 * Reads a downloaded issue: the PDF found in the issue's unzipped directory is opened in the
 * reader view. Layouts with a submenu show the issue title, a back button and a button that shows
 * or hides the page strip; a tap on a page in the strip opens that page.
 */
public class IssueReaderFragment extends Fragment {

    public static final String TAG = IssueReaderFragment.class.getName();

    /**
     * Keys shared by newInstance and onViewCreated; both sides must use the same strings.
     */
    private static final String ARG_ITEM = "magazineItem";
    private static final String ARG_PATH = "issueDirPath";

    private ReaderBaseBinding binding;

    public static IssueReaderFragment newInstance(MagazineItem item, String issueDirPath) {
        IssueReaderFragment fragment = new IssueReaderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, item);
        args.putString(ARG_PATH, issueDirPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.magazine_reader_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MagazineItem item = getArguments().getParcelable(ARG_ITEM);
        File pdf = findPdf(new File(getArguments().getString(ARG_PATH)));
        // A missing or unopenable PDF is only logged, and the rest of the view is still wired up.
        if (pdf == null || !binding.pdfReader.open(pdf)) {
            Logger.error(TAG, "no readable PDF in ", getArguments().getString(ARG_PATH));
        }
        // Data binding leaves submenu and thumbView null in layouts without them, so each block is
        // skipped there.
        if (binding.submenu != null) {
            binding.submenu.titleView.setText(item != null ? item.getTitle() : "");
            binding.submenu.backButton.setOnClickListener(v -> requireActivity().onBackPressed());
            binding.submenu.thumbsButton.setOnClickListener(v -> {
                // The separator's current visibility drives the toggle, so separator and strip
                // always flip together.
                int visibility = binding.separatorView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                binding.separatorView.setVisibility(visibility);
                binding.thumbView.setVisibility(visibility);
            });
        }
        if (binding.thumbView != null) {
            // This runs after open above, so the count comes from the opened reader.
            binding.thumbView.setPageCount(binding.pdfReader.getPageCount());
            binding.thumbView.setOnPageSelectedListener(binding.pdfReader::gotoPage);
        }
    }

    @Override
    public void onDestroyView() {
        binding.pdfReader.close();
        super.onDestroyView();
    }

    /** The first PDF file in the directory or below it, or null. */
    static File findPdf(File dir) {
        // listFiles gives null for a path that is not a readable directory, which ends the search
        // with null.
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        // Files directly in dir win over anything nested; subdirectories are then searched
        // depth-first in listing order. The lowercase check also matches "ISSUE.PDF".
        for (File f : files) {
            if (f.isFile() && f.getName().toLowerCase().endsWith(".pdf")) {
                return f;
            }
        }
        for (File f : files) {
            File found = f.isDirectory() ? findPdf(f) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

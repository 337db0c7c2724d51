/*
 * Supplies the image pager with one GalleryImageFragment per image in an ImageList. As a
 * FragmentStatePagerAdapter, it keeps fragments only for pages near the current one, saves the
 * state of those it drops and builds them again through getItem. The instantiate and destroy
 * overrides only log and delegate to the superclass.
 */
package de.telderex.app.lfi.gallery;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.telderex.app.lfi.gallery.parser.GalleryImage;
import de.telderex.app.lfi.gallery.parser.ImageList;
import garrinex.client.Logger;

/**
 * The adapter used in the pager
 */
public class GalleryImagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This uses GalleryImageFragment's class name, so the adapter's log lines appear under that
     * fragment's tag.
     */
    private static final String TAG = GalleryImageFragment.class.getName();

    /**
     * Constructor
     * @param fm The fragment manager
     * @param imageList The image list
     */
    public GalleryImagePagerAdapter(FragmentManager fm, ImageList imageList) {
        super(fm);
        if (imageList == null) {
            throw new IllegalArgumentException("ImageList must not be null");
        }
        this.imageList = imageList;
    }

    /**
     * The list that holds all image items
     */
    public final ImageList imageList;

    @Override
    public int getCount() {
        return imageList != null ? imageList.getImageCount() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug(TAG, "instantiateItem(", container, ",", position, ") called");
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        Logger.debug(TAG, "getItem(", position, ") called");
        // Position must lie between 0 and getCount() - 1.
        GalleryImage image = imageList.getImages().get(position);

        // Each call creates a fresh fragment. The image travels in that fragment's arguments, so
        // the framework can restore the page later.
        return GalleryImageFragment.newInstance(image);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug(TAG, "destroyItem() called.");
        Logger.debug(TAG, "destroy item at position: ", String.valueOf(position));
        super.destroyItem(container, position, object);
    }
}

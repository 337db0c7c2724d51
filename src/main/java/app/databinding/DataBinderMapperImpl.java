/*
 * Maps an inflated layout resource and its root view's tag to the binding class that wraps that
 * view. A static table first turns each of seven layout resource ids into a small local constant.
 * getDataBinder then switches on that constant and compares the root view's string tag against
 * each known variant, so one layout id can yield different binding classes depending on which
 * qualified resource was inflated. Layout ids outside the table produce null. collectDependencies
 * hands the library's own mapper to the caller so that mapper's layouts can be looked up there.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.layout.FragmentSubscriptionImpl;
import app.databinding.layout.FragmentSubscriptionLargeImpl;
import app.databinding.layout.MagazineFilterCompactBinding;
import app.databinding.layout.MagazineFilterFullBinding;
import app.databinding.layout.MagazineFilterLiteBinding;
import app.databinding.layout.MagazineItemBinding;
import app.databinding.layout.MagazineOverviewFragmentImpl;
import app.databinding.layout.MagazinePreviewBinding;
import app.databinding.layout.PreviewBinding;
import app.databinding.layout.ReaderThumbsBinding;
import app.databinding.layout.ReaderThumbsPanelBinding;
import app.databinding.layout.ReaderViewBinding;
import app.databinding.layout.SubmenuReaderBinding;

import de.telderex.app.lfi.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * is kept free to mean "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTSUBSCRIPTION = 1;

  private static final int LAYOUT_MAGAZINEOVERVIEWFRAGMENT = 2;

  private static final int LAYOUT_MAGAZINEOVERVIEWITEMENTRY = 3;

  private static final int LAYOUT_MAGAZINEOVERVIEWSUBMENUFRAGMENT = 4;

  private static final int LAYOUT_MAGAZINEPREVIEWFRAGMENT = 5;

  private static final int LAYOUT_MAGAZINEREADERFRAGMENT = 6;

  private static final int LAYOUT_MAGAZINEREADERSUBMENU = 7;

  /**
   * Keys are R.layout ids and values are the LAYOUT_ constants; the capacity of 7 matches the
   * seven entries put in the static block.
   */
  private static final SparseIntArray sLayoutIds = new SparseIntArray(7);

  static {
    sLayoutIds.put(R.layout.fragment_subscription, LAYOUT_FRAGMENTSUBSCRIPTION);
    sLayoutIds.put(R.layout.magazine_overview_fragment, LAYOUT_MAGAZINEOVERVIEWFRAGMENT);
    sLayoutIds.put(R.layout.magazine_overview_item_entry, LAYOUT_MAGAZINEOVERVIEWITEMENTRY);
    sLayoutIds.put(R.layout.magazine_overview_submenu_fragment, LAYOUT_MAGAZINEOVERVIEWSUBMENUFRAGMENT);
    sLayoutIds.put(R.layout.magazine_preview_fragment, LAYOUT_MAGAZINEPREVIEWFRAGMENT);
    sLayoutIds.put(R.layout.magazine_reader_fragment, LAYOUT_MAGAZINEREADERFRAGMENT);
    sLayoutIds.put(R.layout.magazine_reader_submenu, LAYOUT_MAGAZINEREADERSUBMENU);
  }

  /**
   * Returns null for a layout id outside the table, throws if the root view has no tag, and throws
   * IllegalArgumentException if the tag matches none of that layout's variants. Example:
   * R.layout.magazine_reader_fragment looks up to 6; a tag of
   * "layout-land/magazine_reader_fragment_0" fails the first two checks and returns a
   * ReaderViewBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = sLayoutIds.get(layoutId);
    // A value of 0 means the id is absent from sLayoutIds, and control falls to the final return
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Only the tag tells the resource variants apart, so for a known layout a missing tag is an
      // error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each test is an exact string equality, so the order of the if-tests within a case does not
      // change which class is built; any other tag reaches that case's throw.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTSUBSCRIPTION: {
          if ("layout-sw600dp/fragment_subscription_0".equals(tag)) {
            return new FragmentSubscriptionLargeImpl(bindingComponent, view);
          }
          if ("layout/fragment_subscription_0".equals(tag)) {
            return new FragmentSubscriptionImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGAZINEOVERVIEWFRAGMENT: {
          if ("layout/magazine_overview_fragment_0".equals(tag)) {
            return new MagazineOverviewFragmentImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magazine_overview_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGAZINEOVERVIEWITEMENTRY: {
          if ("layout/magazine_overview_item_entry_0".equals(tag)) {
            return new MagazineItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magazine_overview_item_entry is invalid. Received: " + tag);
        }
        // Three variants share this layout id: landscape, sw600dp portrait and the default folder,
        // each bound by a different class.
        case  LAYOUT_MAGAZINEOVERVIEWSUBMENUFRAGMENT: {
          if ("layout-land/magazine_overview_submenu_fragment_0".equals(tag)) {
            return new MagazineFilterLiteBinding(bindingComponent, view);
          }
          if ("layout-sw600dp-port/magazine_overview_submenu_fragment_0".equals(tag)) {
            return new MagazineFilterCompactBinding(bindingComponent, view);
          }
          if ("layout/magazine_overview_submenu_fragment_0".equals(tag)) {
            return new MagazineFilterFullBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magazine_overview_submenu_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGAZINEPREVIEWFRAGMENT: {
          if ("layout/magazine_preview_fragment_0".equals(tag)) {
            return new MagazinePreviewBinding(bindingComponent, view);
          }
          if ("layout-sw600dp/magazine_preview_fragment_0".equals(tag)) {
            return new PreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magazine_preview_fragment is invalid. Received: " + tag);
        }
        // As with the submenu, three qualified variants map to three binding classes;
        // "layout-sw600dp-land" is a distinct string from "layout-land" and never matches it.
        case  LAYOUT_MAGAZINEREADERFRAGMENT: {
          if ("layout/magazine_reader_fragment_0".equals(tag)) {
            return new ReaderThumbsBinding(bindingComponent, view);
          }
          if ("layout-sw600dp-land/magazine_reader_fragment_0".equals(tag)) {
            return new ReaderThumbsPanelBinding(bindingComponent, view);
          }
          if ("layout-land/magazine_reader_fragment_0".equals(tag)) {
            return new ReaderViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magazine_reader_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGAZINEREADERSUBMENU: {
          if ("layout/magazine_reader_submenu_0".equals(tag)) {
            return new SubmenuReaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magazine_reader_submenu is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from sLayoutIds, since every case from 1 to 7 either returns a
    // binding or throws.
    return null;
  }

  /**
   * Handles a layout whose root is several views. Returns null for a null or empty array, and
   * throws if a known layout's first view lacks a tag. Every other path returns null, because no
   * case here builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = sLayoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Only asked for by DataBindingUtil.bind of an untyped view; no job does that.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR class: the one variable (magazineItem) takes any id.
    return null;
  }

  /**
   * Returns a one-element list holding a new instance of the data-binding library's base-adapters
   * mapper on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}

/*
 * Abstract binding for one magazine list entry. It holds final references to the cover image,
 * title, buttons and progress views, plus a single MagazineItem variable that the concrete
 * subclass applies through setMagazineItem. The static inflate methods inflate
 * magazine_overview_item_entry through the library and cast the result. setVariable routes any
 * variable id to setMagazineItem when the value's type fits.
 */
package app.databinding.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.telderex.app.lfi.R;
import de.telderex.app.lfi.magazine.MagazineItem;

import net.garrinex.android.widgets.CustomFontButton;
import net.garrinex.android.widgets.CustomFontTextView;

public abstract class MagazineOverviewItemEntryBinding extends ViewDataBinding {
  /**
   * Protected so the concrete subclass can read the item; getMagazineItem returns whatever was
   * last stored here.
   */
  protected MagazineItem magazineItem;

  public final ImageButton actionButton;

  public final ImageView itemImage;

  public final ProgressBar imageProgressBar;

  public final ImageButton loadedImageButton;

  public final CustomFontButton purchasedButton;

  public final View loadingView;

  public final CustomFontTextView progressText;

  public final ConstraintLayout rootLayout;

  public final CustomFontButton purchasableButton;

  public final ProgressBar priceProgressBar;

  public final CustomFontButton priceButton;

  public final CustomFontButton loadedButton;

  public final CustomFontTextView titleText;

  /**
   * Views are stored in parameter order, and the subclass must pass them in that same order.
   */
  protected MagazineOverviewItemEntryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton actionButton, ImageView itemImage,
      ProgressBar imageProgressBar, ImageButton loadedImageButton, CustomFontButton purchasedButton,
      View loadingView, CustomFontTextView progressText, ConstraintLayout rootLayout,
      CustomFontButton purchasableButton, ProgressBar priceProgressBar, CustomFontButton priceButton,
      CustomFontButton loadedButton, CustomFontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.itemImage = itemImage;
    this.imageProgressBar = imageProgressBar;
    this.loadedImageButton = loadedImageButton;
    this.purchasedButton = purchasedButton;
    this.loadingView = loadingView;
    this.progressText = progressText;
    this.rootLayout = rootLayout;
    this.purchasableButton = purchasableButton;
    this.priceProgressBar = priceProgressBar;
    this.priceButton = priceButton;
    this.loadedButton = loadedButton;
    this.titleText = titleText;
  }

  /**
   * Delegates to the four-argument overload with DataBindingUtil's default component.
   */
  public static MagazineOverviewItemEntryBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public MagazineItem getMagazineItem() {
    return magazineItem;
  }

  @Deprecated
  public static MagazineOverviewItemEntryBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast succeeds only when the object the mapper builds for this layout extends this class.
    return (MagazineOverviewItemEntryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.magazine_overview_item_entry, root, attachToRoot, component);
  }

  /**
   * Implemented by the concrete binding; setVariable passes every value it accepts through this
   * method.
   */
  public abstract void setMagazineItem(MagazineItem magazineItem);

  /**
   * The layout's one variable, magazineItem (there is no BR class, so any id names it).
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Null passes through so the item can be cleared; any other value that is not a MagazineItem
    // returns false without changing anything. Example: setVariable(5, "x") returns false, while
    // setVariable(5, null) calls setMagazineItem(null) and returns true.
    if (variable != null && !(variable instanceof MagazineItem)) {
      return false;
    }
    setMagazineItem((MagazineItem) variable);
    return true;
  }
}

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

/**
 * Binding for magazine_overview_item_entry with one variable, magazineItem. The concrete subclass
 * supplies the setter.
 */
public abstract class MagazineOverviewItemEntryBinding extends ViewDataBinding {
  /**
   * Null until a subclass stores an item through setMagazineItem. getMagazineItem returns it
   * unchanged.
   */
  protected MagazineItem magazineItem;

  public final ImageButton actionButton;

  public final ImageView coverImage;

  public final ProgressBar coverProgressBar;

  public final ImageButton secondaryButton;

  public final CustomFontButton readButton;

  public final View divider;

  public final CustomFontTextView titleText;

  public final ConstraintLayout rootLayout;

  public final CustomFontButton shareButton;

  public final ProgressBar downloadProgressBar;

  public final CustomFontButton deleteButton;

  public final CustomFontButton openButton;

  public final CustomFontTextView dateText;

  protected MagazineOverviewItemEntryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton actionButton, ImageView coverImage,
      ProgressBar coverProgressBar, ImageButton secondaryButton, CustomFontButton readButton,
      View divider, CustomFontTextView titleText, ConstraintLayout rootLayout,
      CustomFontButton shareButton, ProgressBar downloadProgressBar, CustomFontButton deleteButton,
      CustomFontButton openButton, CustomFontTextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.coverImage = coverImage;
    this.coverProgressBar = coverProgressBar;
    this.secondaryButton = secondaryButton;
    this.readButton = readButton;
    this.divider = divider;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
    this.shareButton = shareButton;
    this.downloadProgressBar = downloadProgressBar;
    this.deleteButton = deleteButton;
    this.openButton = openButton;
    this.dateText = dateText;
  }

  /**
   * Uses the default binding component from DataBindingUtil.
   */
  public static MagazineOverviewItemEntryBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public MagazineItem getMagazineItem() {
    return magazineItem;
  }

  /**
   * Inflates magazine_overview_item_entry and casts the result, so the class resolved for that
   * layout's tag must extend this type.
   */
  @Deprecated
  public static MagazineOverviewItemEntryBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return (MagazineOverviewItemEntryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.magazine_overview_item_entry, root, attachToRoot, component);
  }

  /**
   * Abstract, so the way a new item reaches the views is defined per concrete binding.
   */
  public abstract void setMagazineItem(MagazineItem magazineItem);

  /**
   * The layout's one variable, magazineItem (there is no BR class, so any id names it).
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variable != null && !(variable instanceof MagazineItem)) {
      return false;
    }
    setMagazineItem((MagazineItem) variable);
    return true;
  }
}

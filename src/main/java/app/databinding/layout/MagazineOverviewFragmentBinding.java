/*
 * Abstract binding for the magazine overview screen. It holds final references to the root
 * ConstraintLayout, the years and content RecyclerViews, the separator, the swipe-refresh
 * container, the progress bar and the empty-results label. A subclass supplies these views from
 * its mapped array, and since the layout declares no variables, setVariable accepts none.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class MagazineOverviewFragmentBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final RecyclerView contentRecyclerView;

  public final ProgressBar progressBar;

  public final View separatorView;

  public final RecyclerView yearsRecyclerView;

  public final TextView noResultsLabel;

  public final SwipeRefreshLayout swipeContainer;

  /**
   * Each view is stored exactly as the subclass passes it; this class does no view lookup of its
   * own.
   */
  protected MagazineOverviewFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, RecyclerView contentRecyclerView,
      ProgressBar progressBar, View separatorView, RecyclerView yearsRecyclerView,
      TextView noResultsLabel, SwipeRefreshLayout swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.contentRecyclerView = contentRecyclerView;
    this.progressBar = progressBar;
    this.separatorView = separatorView;
    this.yearsRecyclerView = yearsRecyclerView;
    this.noResultsLabel = noResultsLabel;
    this.swipeContainer = swipeContainer;
  }

  /** This layout has no variables. */
  @Override
  public boolean setVariable(int variableId, Object value) {
    // No variable ids exist for this layout, so every id is reported as unhandled.
    return false;
  }
}

/*
 * Abstract binding for the subscription form layout. It holds final references to the form's text
 * fields, labels, send and close controls, and scrolling containers, all set once in the
 * constructor. Subclasses map a root view's descendants into an array and pass the matching
 * entries here, so one field set serves more than one resource variant of the layout. The layout
 * declares no variables, so setVariable refuses every id.
 */
package app.databinding.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import net.garrinex.android.widgets.CustomFontTextView;

public abstract class FragmentSubscriptionBinding extends ViewDataBinding {
  public final EditText firstNameEditText;

  public final EditText lastNameEditText;

  public final EditText emailEditText;

  public final EditText subscriptionNumberEditText;

  public final ImageButton closeButton;

  public final CustomFontTextView sendButton;

  public final CustomFontTextView emailLabel;

  public final CustomFontTextView finalText;

  public final CustomFontTextView firstNameLabel;

  public final LinearLayout subscriptionFragment;

  public final RelativeLayout rootView;

  public final CustomFontTextView lastNameLabel;

  public final CustomFontTextView subscriptionNumberLabel;

  public final CustomFontTextView subscriptionText;

  public final CustomFontTextView titleText;

  public final ScrollView scrollView;

  public final FrameLayout sendButtonContainer;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the shown subclasses pass 0. Each view
   * argument is stored as given, and the parameter order, not the layout's order, decides which
   * view lands in which field.
   */
  protected FragmentSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText firstNameEditText, EditText lastNameEditText, EditText emailEditText,
      EditText subscriptionNumberEditText, ImageButton closeButton, CustomFontTextView sendButton,
      CustomFontTextView emailLabel, CustomFontTextView finalText,
      CustomFontTextView firstNameLabel, LinearLayout subscriptionFragment,
      RelativeLayout rootView, CustomFontTextView lastNameLabel,
      CustomFontTextView subscriptionNumberLabel, CustomFontTextView subscriptionText,
      CustomFontTextView titleText, ScrollView scrollView, FrameLayout sendButtonContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstNameEditText = firstNameEditText;
    this.lastNameEditText = lastNameEditText;
    this.emailEditText = emailEditText;
    this.subscriptionNumberEditText = subscriptionNumberEditText;
    this.closeButton = closeButton;
    this.sendButton = sendButton;
    this.emailLabel = emailLabel;
    this.finalText = finalText;
    this.firstNameLabel = firstNameLabel;
    this.subscriptionFragment = subscriptionFragment;
    this.rootView = rootView;
    this.lastNameLabel = lastNameLabel;
    this.subscriptionNumberLabel = subscriptionNumberLabel;
    this.subscriptionText = subscriptionText;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.sendButtonContainer = sendButtonContainer;
  }

  /** This layout has no variables. */
  @Override
  public boolean setVariable(int variableId, Object value) {
    // False tells the caller the id was not consumed.
    return false;
  }
}

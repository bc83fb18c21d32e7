/*
 * Holds the four views of the activity_wallet_setup layout, three buttons and a text input, under
 * a ScrollView root. inflate creates the tree and passes it to bind. bind checks each child by id
 * and throws on the first one missing, so a returned binding always has all four fields set.
 */
package com.alvalor.skyid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.alvalor.skyid.R;

public final class ActivityWalletSetupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton connectWalletButton;

  @NonNull
  public final MaterialButton scanQrButton;

  @NonNull
  public final MaterialButton skipForNowButton;

  /**
   * The text is not read here; callers read it from this field.
   */
  @NonNull
  public final TextInputEditText walletAddressEditText;

  /**
   * Private; called only from bind once the four lookups have all returned non-null views.
   */
  private ActivityWalletSetupBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton connectWalletButton, @NonNull MaterialButton scanQrButton,
      @NonNull MaterialButton skipForNowButton,
      @NonNull TextInputEditText walletAddressEditText) {
    this.rootView = rootView;
    this.connectWalletButton = connectWalletButton;
    this.scanQrButton = scanQrButton;
    this.skipForNowButton = skipForNowButton;
    this.walletAddressEditText = walletAddressEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller is left to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind; the optional parent only
    // shapes layout params.
    View root = inflater.inflate(R.layout.activity_wallet_setup, parent, false);
    // Attaching needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletSetupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is written before each lookup, so a break leaves the absent view's id behind. If
    // scanQrButton and walletAddressEditText are both gone, only scanQrButton is named.
    missingId: {
      id = R.id.connectWalletButton;
      MaterialButton connectWalletButton = ViewBindings.findChildViewById(rootView, id);
      if (connectWalletButton == null) {
        break missingId;
      }

      id = R.id.scanQrButton;
      MaterialButton scanQrButton = ViewBindings.findChildViewById(rootView, id);
      if (scanQrButton == null) {
        break missingId;
      }

      id = R.id.skipForNowButton;
      MaterialButton skipForNowButton = ViewBindings.findChildViewById(rootView, id);
      if (skipForNowButton == null) {
        break missingId;
      }

      id = R.id.walletAddressEditText;
      TextInputEditText walletAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressEditText == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other class fails this cast with ClassCastException.
      return new ActivityWalletSetupBinding((ScrollView) rootView, connectWalletButton,
          scanQrButton, skipForNowButton, walletAddressEditText);
    }
    // Translates the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

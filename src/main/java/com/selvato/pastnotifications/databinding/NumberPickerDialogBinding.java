/*
 * Holds the seek bar and the value text of number_picker_dialog, each found once by id under the
 * root. inflate produces the view tree, and bind resolves both views in order, sbValue first,
 * throwing with the name of whichever is absent first.
 */
package com.selvato.pastnotifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvato.pastnotifications.R;

/**
 * Binding for number_picker_dialog: the value text above the seek bar that picks it.
 */
public final class NumberPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar sbValue;

  @NonNull
  public final TextView txtValue;

  private NumberPickerDialogBinding(@NonNull LinearLayout rootView, @NonNull SeekBar sbValue,
      @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.sbValue = sbValue;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.number_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberPickerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before txtValue, so if both are absent the exception names sbValue.
      id = R.id.sbValue;
      SeekBar sbValue = ViewBindings.findChildViewById(rootView, id);
      if (sbValue == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // Both views exist at this point, but the root must still be a LinearLayout or the cast
      // throws.
      return new NumberPickerDialogBinding((LinearLayout) rootView, sbValue, txtValue);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

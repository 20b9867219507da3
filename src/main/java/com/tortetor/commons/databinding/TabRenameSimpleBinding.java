/*
 * Binds a RenameSimpleTab and four of its descendant controls into typed fields. The bind method
 * first casts the root, then looks up each child by id in a fixed order. It stops at the first
 * missing one and throws a NullPointerException naming that id's resource. The root is kept twice,
 * as root and as tab.
 */
package com.tortetor.commons.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortetor.commons.R;
import com.tortetor.commons.views.MyCompatRadioButton;
import com.tortetor.commons.views.MyEditText;
import com.tortetor.commons.views.RenameSimpleTab;

public final class TabRenameSimpleBinding implements ViewBinding {
    @NonNull
    public final RenameSimpleTab root;
    @NonNull
    public final MyCompatRadioButton addBeforeRadio;
    @NonNull
    public final RadioGroup addBeforeRadioGroup;
    @NonNull
    public final MyEditText addBeforeText;
    @NonNull
    public final MyCompatRadioButton removeRadio;
    @NonNull
    public final RenameSimpleTab tab;

    /**
     * Takes arguments in a different order from the field declarations, so callers must follow
     * this signature; the references are stored without checks.
     */
    public TabRenameSimpleBinding(@NonNull RenameSimpleTab rootView,
            @NonNull RenameSimpleTab tab,
            @NonNull MyCompatRadioButton addBeforeRadio,
            @NonNull RadioGroup addBeforeRadioGroup,
            @NonNull MyCompatRadioButton removeRadio,
            @NonNull MyEditText addBeforeText) {
        this.root = rootView;
        this.tab = tab;
        this.addBeforeRadio = addBeforeRadio;
        this.addBeforeRadioGroup = addBeforeRadioGroup;
        this.removeRadio = removeRadio;
        this.addBeforeText = addBeforeText;
    }

    @Override
    @NonNull
    public RenameSimpleTab getRoot() {
        return this.root;
    }

  @NonNull
  public static TabRenameSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong class throws ClassCastException at
      // once, whatever its children are.
      RenameSimpleTab tab = (RenameSimpleTab) rootView;

      // Lookups run in the order u, v, w, x; when several are missing, the earliest one in that
      // order is the one reported.
      id = R.id.u;
      MyCompatRadioButton addBeforeRadio = ViewBindings.findChildViewById(rootView, id);
      if (addBeforeRadio == null) {
        break missingId;
      }

      id = R.id.v;
      RadioGroup addBeforeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (addBeforeRadioGroup == null) {
        break missingId;
      }

      id = R.id.w;
      MyCompatRadioButton removeRadio = ViewBindings.findChildViewById(rootView, id);
      if (removeRadio == null) {
        break missingId;
      }

      id = R.id.x;
      MyEditText addBeforeText = ViewBindings.findChildViewById(rootView, id);
      if (addBeforeText == null) {
        break missingId;
      }

      // The root goes in both as rootView and as tab, so root and tab refer to one object.
      return new TabRenameSimpleBinding((RenameSimpleTab) rootView, tab, addBeforeRadio, addBeforeRadioGroup,
          removeRadio, addBeforeText);
    }
    // id was assigned just before the failing break, so the message names the first missing child,
    // in "package:id/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

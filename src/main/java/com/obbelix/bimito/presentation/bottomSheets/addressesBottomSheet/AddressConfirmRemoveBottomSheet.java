/*
 * Shows a confirmation sheet for removing an address. createBinding inflates a layout and collects
 * five required child views into an AddressConfirmRemoveBinding, and onViewCreated attaches click
 * handlers to two of them. Confirming dismisses the dialog and publishes an "option" result of
 * "remove" through BottomSheetResults, while cancelling only dismisses. The handlers reach the
 * views through getBinding, so they assume the binding built by createBinding is in place before
 * onViewCreated runs.
 */
package com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet.BottomSheetResults;
import com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet.IdRes;
import com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet.LayoutRes;
import app.core.main.ui.sheets.base.BaseAddressSheet;
import com.obbelix.bimito.databinding.AddressConfirmRemoveBinding;

public final class AddressConfirmRemoveBottomSheet extends BaseAddressSheet {
    /**
     * getDialog can return null when the sheet is not currently showing as a dialog; in that case
     * dismissal is skipped but the result is still published.
     */
    public static final void onRemoveConfirmed(AddressConfirmRemoveBottomSheet sheet, View view) {
        Dialog dialog = sheet.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        BottomSheetResults.setFragmentResult(sheet, "option", "remove", false);
    }

    /**
     * Cancelling publishes no result, so a listener for "option" receives nothing from this path.
     */
    public static final void onCancelClicked(AddressConfirmRemoveBottomSheet sheet, View view) {
        Dialog dialog = sheet.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public ViewBinding createBinding() {
        View viewInflate = getLayoutInflater().inflate(LayoutRes.bottomsheet_address_confirm_remove, null, false);
        // missingId always holds the id of the view being looked up, so the exception names the
        // failing view; for example, a missing cancel view leaves IdRes.cancel in missingId at the
        // throw.
        int missingId = IdRes.areYouSure;
        TextView textView = (TextView) viewInflate.findViewById(missingId);
        if (textView != null) {
            missingId = IdRes.cancel;
            TextView textView2 = (TextView) viewInflate.findViewById(missingId);
            if (textView2 != null) {
                missingId = IdRes.divider;
                View viewFindViewById = viewInflate.findViewById(missingId);
                if (viewFindViewById != null) {
                    missingId = IdRes.horizontalLine;
                    ImageView imageView = (ImageView) viewInflate.findViewById(missingId);
                    if (imageView != null) {
                        missingId = IdRes.removeAddress;
                        MaterialButton materialButton = (MaterialButton) viewInflate.findViewById(missingId);
                        if (materialButton != null) {
                            // Casting the root to ConstraintLayout requires the layout's root
                            // element to be one, otherwise this throws ClassCastException.
                            AddressConfirmRemoveBinding addressConfirmRemoveBindingInflate = new AddressConfirmRemoveBinding(
                                    (ConstraintLayout) viewInflate, textView, textView2, viewFindViewById, imageView,
                                    materialButton);
                            return addressConfirmRemoveBindingInflate;
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }

    /**
     * Both casts assume getBinding returns the AddressConfirmRemoveBinding from createBinding; any
     * other binding type would throw ClassCastException here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((AddressConfirmRemoveBinding) getBinding()).removeAddress.setOnClickListener(view2 -> onRemoveConfirmed(this, view2));
        ((AddressConfirmRemoveBinding) getBinding()).cancel.setOnClickListener(view2 -> onCancelClicked(this, view2));
    }
}

/*
 * Shows a menu sheet with edit and remove actions for an address. createBinding inflates the menu
 * layout and gathers four required views into an AddressMoreActionsBinding, throwing
 * NullPointerException that names the first missing one. Edit publishes an "option" result of
 * "edit" through BottomSheetResults. Remove navigates with the action leading to the
 * confirm-removal sheet and then calls j on the navigation controller.
 */
package com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBinding;

import com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet.BottomSheetResults;
import com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet.IdRes;
import com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet.LayoutRes;
import app.core.main.ui.sheets.base.BaseAddressMenuSheet;
import com.obbelix.bimito.databinding.AddressMoreActionsBinding;

public final class AddressMoreActionsBottomSheet extends BaseAddressMenuSheet {
    /**
     * Unlike the remove path, this handler neither dismisses nor navigates; it only publishes the
     * result, passing true where the confirm sheet passes false.
     */
    public static final void onEditClicked(AddressMoreActionsBottomSheet sheet, View view) {
        BottomSheetResults.setFragmentResult(sheet, "option", "edit", true);
    }

    public static final void onRemoveClicked(AddressMoreActionsBottomSheet sheet, View view) {
        // The lookup starts from this sheet, so it must sit under a navigation host, or
        // findNavController throws IllegalStateException.
        NavController navControllerFindNavController = NavHostFragment.findNavController(sheet);
        // An empty Bundle and null NavOptions give the destination no arguments and default
        // navigation options.
        navControllerFindNavController.navigate(IdRes.action_addressMoreActionsBottomSheet_to_addressConfirmRemoveBottomSheet,
                new Bundle(), null);
        NavController navControllerFindNavController2 = NavHostFragment.findNavController(sheet);
        // j is called on the same host's controller only after navigate has been requested.
        navControllerFindNavController2.j();
    }

    @Override
    public ViewBinding createBinding() {
        View viewInflate = getLayoutInflater().inflate(LayoutRes.bottomsheet_address_more, null, false);
        // missingId tracks the current lookup so the thrown message names the absent view; for
        // example, IdRes.horizontalLine if only that view is missing.
        int missingId = IdRes.divider;
        View viewFindViewById = viewInflate.findViewById(missingId);
        if (viewFindViewById != null) {
            missingId = IdRes.edit_address;
            AppCompatTextView appCompatTextView = (AppCompatTextView) viewInflate.findViewById(missingId);
            if (appCompatTextView != null) {
                missingId = IdRes.horizontalLine;
                ImageView imageView = (ImageView) viewInflate.findViewById(missingId);
                if (imageView != null) {
                    missingId = IdRes.removeAddress;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) viewInflate.findViewById(missingId);
                    if (appCompatTextView2 != null) {
                        AddressMoreActionsBinding addressMoreActionsBindingInflate = new AddressMoreActionsBinding(
                                (ConstraintLayout) viewInflate, viewFindViewById, appCompatTextView, imageView,
                                appCompatTextView2);
                        // Reached only when all four lookups succeeded; the root cast requires the
                        // layout's root to be a ConstraintLayout.
                        return addressMoreActionsBindingInflate;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }

    /**
     * Each listener passes this sheet to the static handlers, so they act on the instance that
     * owns the binding.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((AddressMoreActionsBinding) getBinding()).editAddress.setOnClickListener(view2 -> onEditClicked(this, view2));
        ((AddressMoreActionsBinding) getBinding()).removeAddress.setOnClickListener(view2 -> onRemoveClicked(this, view2));
    }
}

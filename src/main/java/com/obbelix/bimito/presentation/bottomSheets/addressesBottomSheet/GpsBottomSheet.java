/*
 * Shows a sheet prompting the user to enable location. createBinding inflates the GPS layout and
 * gathers six required views into a GpsBinding, throwing NullPointerException that names the first
 * one missing. The turn-on button dismisses the sheet and opens the system location settings
 * screen, while cancel just dismisses. Neither handler publishes a fragment result.
 */
package com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet.IdRes;
import com.obbelix.bimito.presentation.bottomSheets.addressesBottomSheet.LayoutRes;
import app.core.main.ui.sheets.base.BaseGpsSheet;
import com.obbelix.bimito.databinding.GpsBinding;

public final class GpsBottomSheet extends BaseGpsSheet {
    /**
     * dismiss runs before startActivity. The intent uses the platform's location-source settings
     * action, and startActivity throws ActivityNotFoundException if no activity on the device
     * handles it.
     */
    public static final void onTurnOnClicked(GpsBottomSheet sheet, View view) {
        sheet.dismiss();
        sheet.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    /**
     * This calls dismiss on the fragment directly rather than through getDialog, so no null check
     * is needed here.
     */
    public static final void onCancelClicked(GpsBottomSheet sheet, View view) {
        sheet.dismiss();
    }

    @Override
    public ViewBinding createBinding() {
        View viewInflate = getLayoutInflater().inflate(LayoutRes.bottomsheet_gps, null, false);
        // Lookups run in the order cancel, divider, forceUpdateTitle, gpsMessage, horizontalLine,
        // turnOnGpsBtn. missingId is updated before each one so the exception names the first
        // absent view.
        int missingId = IdRes.cancel;
        TextView textView = (TextView) viewInflate.findViewById(missingId);
        if (textView != null) {
            missingId = IdRes.divider;
            View viewFindViewById = viewInflate.findViewById(missingId);
            if (viewFindViewById != null) {
                missingId = IdRes.forceUpdateTitle;
                AppCompatTextView appCompatTextView = (AppCompatTextView) viewInflate.findViewById(missingId);
                if (appCompatTextView != null) {
                    missingId = IdRes.gpsMessage;
                    TextView textView2 = (TextView) viewInflate.findViewById(missingId);
                    if (textView2 != null) {
                        missingId = IdRes.horizontalLine;
                        ImageView imageView = (ImageView) viewInflate.findViewById(missingId);
                        if (imageView != null) {
                            missingId = IdRes.turnOnGpsBtn;
                            MaterialButton materialButton = (MaterialButton) viewInflate.findViewById(missingId);
                            if (materialButton != null) {
                                // The root cast requires the layout's root element to be a
                                // ConstraintLayout, otherwise it throws ClassCastException.
                                GpsBinding gpsBindingInflate = new GpsBinding((ConstraintLayout) viewInflate, textView,
                                        viewFindViewById, appCompatTextView, textView2, imageView, materialButton);
                                return gpsBindingInflate;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }

    /**
     * Both casts assume getBinding returns the GpsBinding from createBinding; a different binding
     * type would throw ClassCastException.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((GpsBinding) getBinding()).turnOnGpsBtn.setOnClickListener(view2 -> onTurnOnClicked(this, view2));
        ((GpsBinding) getBinding()).cancel.setOnClickListener(view2 -> onCancelClicked(this, view2));
    }
}

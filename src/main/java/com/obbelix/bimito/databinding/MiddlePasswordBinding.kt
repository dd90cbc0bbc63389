/*
 * Holds the views of the password bottom sheet as typed fields and returns the ConstraintLayout as
 * root, meeting the ViewBinding contract by hand. Each field is exactly the view passed to the
 * constructor, so the caller must pass the matching views in the declared order.
 */
package com.obbelix.bimito.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obbelix.bimito.common.customView.SetButton

/**
 * View binding of `R.layout.bottomsheet_password_middle`, made by hand because
 * MiddlePasswordBottomSheet looks its views up itself and builds this with them (the layout opts
 * out of the generated binding).
 */
class MiddlePasswordBinding(
    private val rootView: ConstraintLayout,
    val divider: View,
    val enterWithDisposableCode: MaterialButton,
    val horizontalLine: ImageView,
    val loadingButton: SetButton,
    val loginRegisterTitle: AppCompatTextView,
    val passwordField: TextInputLayout,
    val passwordInput: TextInputEditText,
    val plzEnterPassword: TextView,
) : ViewBinding {
    /**
     * Returns ConstraintLayout instead of View, which Kotlin allows as a covariant override, so
     * callers get the layout without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}

/*
 * Small helpers for the receiver screen: a fixed switch for the marketer-services row, an
 * emptiness check and display text for the chosen address, a dispatcher for an already reserved
 * shipment, and a one-button error dialog. None of them keeps state, and each works only on the
 * value it is called on.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReserveShippingResponseEns
import com.obbelix.bimito.presentation.addresses.AddressResponseModel

/**
 * Marketer services (package offer and extension reminder) are a seller's offer; this build keeps
 * the row switched off, so the enter button waits for the printed-policy row only.
 */
fun isMarketerServicesEnabled(): Boolean = false

/** True while no address is chosen (or the chosen one has no address text). */
fun AddressResponseModel?.isNullOrEmpty(): Boolean = this == null || address.isNullOrBlank()

/** The address as shown on the receiver row: name, then province, city and street. */
fun AddressResponseModel.describe(): String =
    listOfNotNull(customerName, listOfNotNull(province, city, address).joinToString("، ")).joinToString("\n")

/**
 * A reserved shipment handed to the receiver screen: it is already reserved, so the screen goes
 * on with it ([onSuccess]) unless it carries no reservation id ([onError]).
 */
fun ReserveShippingResponseEns.handle(
    onLoading: () -> Unit,
    onSuccess: (ReserveShippingResponseEns) -> Unit,
    onError: (Throwable) -> Unit,
) {
    // Always runs first, before the single outcome callback below.
    onLoading()
    // No request is made here; a null id yields an IllegalStateException carrying a fixed message.
    if (id != null) onSuccess(this) else onError(IllegalStateException("ارسالی برای این سفارش رزرو نشده است"))
}

/** An error dialog with [message] and one button ([buttonText]) that runs [onRetry]. */
fun Context.showErrorDialog(message: String?, buttonText: String, onRetry: () -> Unit) {
    // Only the button runs onRetry, and closing the dialog any other way runs nothing.
    AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonText) { _, _ -> onRetry() }.show()
}

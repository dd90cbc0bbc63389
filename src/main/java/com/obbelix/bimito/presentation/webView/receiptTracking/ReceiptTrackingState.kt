package com.obbelix.bimito.presentation.webView.receiptTracking

import com.obbelix.bimito.presentation.base.ViewState

/** The order-tracking screen's state: loading and the error to show. */
typealias ReceiptTrackingState = ViewState

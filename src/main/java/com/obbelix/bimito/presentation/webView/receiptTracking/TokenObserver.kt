/*
 * One Observer class serves two LiveData streams, told apart by which; any value other than 0 is
 * treated as the seller profile.
 */
package com.obbelix.bimito.presentation.webView.receiptTracking

import androidx.lifecycle.Observer
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns

/**
 * Observer of the order-tracking screen's token-side streams: [which] 0 is the stored access
 * token, 1 the seller's profile; each value is handed to [fragment].
 */
class TokenObserver<T>(private val fragment: ReceiptTrackingFragment, private val which: Int) : Observer<T> {
    override fun onChanged(value: T) {
        // The unchecked casts rely on which matching the stream's element type; a mismatch throws
        // ClassCastException.
        if (which == 0) fragment.onAccessTokenRead(value as String?)
        else fragment.onSellerProfileRead(value as SellerProfileResponseEns?)
    }
}

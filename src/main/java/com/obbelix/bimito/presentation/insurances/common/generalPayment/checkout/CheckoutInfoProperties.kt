package com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout

import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoResponseEns

// The pre-invoice answer's functions, read as properties the way this screen reads them.

/** The pre-invoice rows: title -> (value, is a coverage row). */
internal val GeneralCheckoutInfoResponseEns.checkoutInfo: LinkedHashMap<String, Pair<String?, Boolean>>
    get() = getCheckoutInfo()

/** Payment details beside the rows (e.g. "insureCompanyID"). */
internal val GeneralCheckoutInfoResponseEns.extraPaymentInfo: HashMap<String, *>
    get() = getExtraPaymentInfo()

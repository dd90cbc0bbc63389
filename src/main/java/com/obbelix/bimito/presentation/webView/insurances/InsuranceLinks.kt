package com.obbelix.bimito.presentation.webView.insurances

import com.obbelix.bimito.presentation.base.ViewState

/** The state of the insurance web-form screen: loading or not, and the error to show. */
typealias InsuranceTypesUiState = ViewState

/** A link the page hands over, and how many screens to leave behind once it is opened. */
sealed class InsuranceLink(val link: String, val popCount: Int)

/** A phone number to call (the dialler opens with it). */
class CallLink(link: String) : InsuranceLink(link, 0)

/** A link into the app (opened by this app), then [goBack] screens are left. */
class DeepLink(link: String, goBack: Int) : InsuranceLink(link, goBack)

/** A web address opened outside the app, then [toBackStack] screens are left. */
class UrlLink(link: String, toBackStack: Int) : InsuranceLink(link, toBackStack)

package com.obbelix.bimito.presentation.webView.userInsuranceDetailInfo

import android.os.Bundle
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.webView.CustomWebView
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.presentation.base.ViewState
import com.obbelix.bimito.presentation.webView.NavigateToHome
import com.obbelix.bimito.presentation.webView.TokenState

/** The policy-detail screen's state: loading and the error to show. */
typealias UserInsuranceDetailInfoState = ViewState

/** The error the policy-detail screen shows, if any. */
val ViewState.errorState: ErrorState? get() = error

/** What the policy-detail page asks the app to do. */
interface InsuranceCompanyIntent {
    /** Go back to the home screen. */
    class NavigateToHomePage(args: Bundle?) : NavigateToHome(args), InsuranceCompanyIntent
}

/**
 * Loads [url] into [view] for a [userType] user, with the stored [userToken], the profile and the
 * token bridge; [source] is handed to the page as where it was opened from.
 */
fun AbstractWebViewFragment.openWebView(
    userType: String,
    view: CustomWebView,
    tokenState: TokenState,
    source: String?,
    userToken: String?,
    profile: ProfileResponseEns?,
    sellerProfile: SellerProfileResponseEns?,
    url: String,
    listener: PageListener,
) = loadWebView(source, view, tokenState, userType, userToken.orEmpty(), profile, sellerProfile, url, listener)

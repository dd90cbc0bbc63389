/*
 * Sends the agreement string unchanged to the endpoint's setAgreement, bypassing
 * executionWithRestResponse.
 */
package com.obbelix.bimito.remote.coreService.marketer.login

private class SetAgreementCall(
    private val service: RegisterMarketerApiService,
    private val agreement: String
) {
    suspend operator fun invoke() =
        service.endPoint.setAgreement(agreement = agreement)
}

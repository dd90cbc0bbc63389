/*
 * Declares a suspending call that turns a paid-list request model into its response model;
 * implementations decide where the data comes from.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.wage.repository

import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerRequestEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model.PaidListMarketerResponseEns

interface PaidListMarketerRepository {

    suspend fun paidList(paidListEns: PaidListMarketerRequestEns): PaidListMarketerResponseEns
}

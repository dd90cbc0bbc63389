/*
 * Holds the start and end dates of a paid-list request as unparsed strings.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.wage.model

data class PaidListMarketerRequestEns(var startDate: String, var endDate: String)

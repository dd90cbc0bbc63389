/*
 * One entry of FaqResponseEns.faqs; every field defaults to null, so readers must handle absent
 * values.
 */
package com.obbelix.bimito.domain.usecase.marketingService.model

data class QuestionsResponseEns(
    var categoryMachineName: String? = null,
    var type: Int? = null,
    var position: Int? = null,
    var question: String? = null,
    var answer: String? = null
)

/*
 * Holds an FAQ page's title, HTML body, meta fields, category and questions; every field is
 * nullable and defaults to null.
 */
package com.obbelix.bimito.domain.usecase.marketingService.model

data class FaqResponseEns(
    var title: String? = null,
    var htmlContent: String? = null,
    var metaTitle: String? = null,
    var metaKeywords: String? = null,
    var metaDescription: String? = null,
    var categoryMachineName: String? = null,
    var faqs: ArrayList<QuestionsResponseEns>? = null
)

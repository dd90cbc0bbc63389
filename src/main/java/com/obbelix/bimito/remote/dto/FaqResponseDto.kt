/*
 * Describes an FAQ page response decoded by Moshi, mapping snake_case JSON keys to the page title,
 * HTML body, SEO metadata, category and an optional list of questions.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonField
import com.obbelix.bimito.remote.response.ApiResponse

/**
 * The message and messageCode fields satisfy ApiResponse and have no JSON name annotation, so they
 * are matched by property name; faqs may be null.
 */
data class FaqResponseDto(
    @field:JsonField(name = "title")
    val title: String,
    @field:JsonField(name = "html_content")
    val htmlContent: String,
    @field:JsonField(name = "meta_title")
    val metaTitle: String,
    @field:JsonField(name = "meta_keywords")
    val metaKeywords: String,
    @field:JsonField(name = "meta_description")
    val metaDescription: String,
    @field:JsonField(name = "category_machine_name")
    val categoryMachineName: String,
    @field:JsonField(name = "faqs")
    val faqs: List<QuestionsResponseDto>?,
    override val message: String?,
    override val messageCode: Int?
):ApiResponse

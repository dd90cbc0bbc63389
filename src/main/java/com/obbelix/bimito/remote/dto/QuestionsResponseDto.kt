/*
 * Holds one question-and-answer entry read from JSON, with its category machine name, a numeric
 * type and a position.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json
import com.obbelix.bimito.remote.dto.ResponseModel

/**
 * No property is nullable or defaulted.
 */
data class QuestionsResponseDto(
    @Json(name = "category_machine_name")
    val categoryMachineName: String,
    @Json(name = "type")
    val type: Int,
    @Json(name = "position")
    val position: Int,
    @Json(name = "question")
    val question: String,
    @Json(name = "answer")
    val answer: String,
) : ResponseModel

/*
 * Describes one insurance entry in a list response: its id, name, icon, active flag, ordering
 * value and a wage figure.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonField
import com.obbelix.bimito.remote.dto.BaseDto as ApiModel

/**
 * All properties are var with null defaults, so an instance can be created empty and filled in
 * later.
 */
data class InsuranceListResponseDto(

    @field:JsonField(name = "active")
    var active: Boolean? = null,
    @field:JsonField(name = "bazaryabWage")
    var bazaryabWage: Float? = null,
    @field:JsonField(name = "icon")
    var icon: String? = null,
    @field:JsonField(name = "id")
    var id: Long? = null,
    @field:JsonField(name = "insureOrder")
    var insureOrder: Long? = null,
    @field:JsonField(name = "name")
    var name: String? = null

): ApiModel

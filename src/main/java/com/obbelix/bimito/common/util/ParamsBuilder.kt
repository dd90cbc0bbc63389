/*
 * Collects request parameters into one JSONObject and renders them as JSON text.
 */
package com.obbelix.bimito.common.util

import org.json.JSONObject

/** Builds a flat JSON object text from name/value pairs (null values are left out). */
class ParamsBuilder {
    private val json = JSONObject()

    /**
     * A null value is skipped, so its key is absent from the output. A repeated name replaces the
     * earlier value.
     */
    fun put(name: String, value: Any?): ParamsBuilder = apply { if (value != null) json.put(name, value) }

    override fun toString(): String = json.toString()
}

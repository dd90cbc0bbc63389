/*
 * Maps each cover kind to the Persian display text held in title.
 */
package com.obbelix.bimito.domain.usecase.fire.common

enum class CoverTypeTitle(val title: String) {
    /**
     * NONE is the only entry whose title is empty.
     */
    NONE(""),
    EARTHQUAKE("زلزله و آتشفشان"),
    BURSTING_PIPE("ترکیدگی لوله"),
    LAND_SUBSIDENCE("فرو نشست زمین"),
    AIRPLANE_CRASH("سقوط هواپیما"),
    FLOOD("سیل"),
    STORM("طوفان"),
    ROBBERY("سرقت مربوط به شکست حرز"),
    SNOW_RAIN("ضایعات ناشی از برف و باران")
}

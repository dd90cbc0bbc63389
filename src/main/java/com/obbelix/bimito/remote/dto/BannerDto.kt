package com.obbelix.bimito.remote.dto

/** A home-page banner: image address, whether it opens a link, and the link. */
data class BannerDto(
    val bannerUrl: String? = null,
    val clickable: Boolean? = null,
    val redirectLink: String? = null
) : BaseDto

/*
 * Describes a banner image with an optional clickable flag and redirect link, all nullable and
 * mutable.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class BannerEns(
    var bannerUrl: String? = null,
    var clickable: Boolean? = null,
    var redirectLink: String? = null
)

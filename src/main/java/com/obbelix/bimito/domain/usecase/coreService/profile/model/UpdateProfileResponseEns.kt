package com.obbelix.bimito.domain.usecase.coreService.profile.model

/**
 * Both fields may be null, so callers must handle a missing code or message.
 */
data class UpdateProfileResponseEns(
    val messageCode: Int? = null,   //عدد مربوط به نتیجه اپدیت
    val message: String? = null     //پیام مربوط به نتیجه اپدیت
)

package com.obbelix.bimito.domain.usecase.coreService.profile.model

/**
 * All fields are nullable var with defaults, so a request can be built empty and filled piecemeal.
 * The three flags default to false, not null, so an unset flag still reads as false rather than
 * absent.
 */
data class UpdateProfileRequestEns(
    var address: String? = null,            // آدرس
    var birthDay: String? = null,           // تولد
    var city: String? = null,               // شهر
    var cityID: Int? = null,                // شناسه شهر
    var coInsureId: Int? = null,            // شناسه شرکت بیمه
    var email: String? = null,              // ایمیل
    var firstName: String? = null,          // نام
    var hInsure: Boolean? = false,          // دارای بیمه باشد یا خیر
    var hLoAccount: Boolean? = false,       // دارای حساب Lo باشد یا خیر
    var hLoAccountId: Int? = null,          // شناسه حساب Lo
    var hShAccount: Boolean? = false,       // دارای حساب Sh باشد یا خیر
    var hShAccountId: Int? = null,          // شناسه حساب Sh
    var lastName: String? = null,           // نام خانوادگی
    var nationalID: String? = null,         // کد ملی
    var occupation: String? = null,         // شغل
    var province: String? = null            // استان
)

/*
 * Carries a JSON response that pairs a state string with a person's identity, address, contact,
 * bank and work details, mapped field by field through Moshi's Json annotation and exposed through
 * the RemoteDto type. The class holds only data, with no methods or checks of its own.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.dto.Dto as RemoteDto
import com.squareup.moshi.Json as JsonField

/**
 * Each key named in the annotations matches its Kotlin property, so the wire key stays fixed when
 * a property is renamed. Every property is a nullable var that defaults to null, so an instance
 * can be built with no arguments and filled in later. Flags such as hasLifeInsurance, and codes
 * such as gender, are typed Int, so they expect JSON numbers rather than booleans or strings.
 */
data class CheckBazaryabStateResponseDto(
    @JsonField(name = "id")
    var id: Int? = null,
    @JsonField(name = "state")
    var state: String? = null,
    @JsonField(name = "fullName")
    var fullName: String? = null,
    @JsonField(name = "nationalID")
    var nationalID: String? = null,
    @JsonField(name = "postalCode")
    var postalCode: String? = null,
    @JsonField(name = "address")
    var address: String? = null,
    @JsonField(name = "addressWork")
    var addressWork: String? = null,
    @JsonField(name = "firstName")
    var firstName: String? = null,
    @JsonField(name = "lastName")
    var lastName: String? = null,
    @JsonField(name = "email")
    var email: String? = null,
    @JsonField(name = "hasLifeInsurance")
    var hasLifeInsurance: Int? = null,
    @JsonField(name = "hasShortAccount")
    var hasShortAccount: Int? = null,
    @JsonField(name = "hasLongAccount")
    var hasLongAccount: Int? = null,
    @JsonField(name = "companyShortAccountId")
    var companyShortAccountId: Long? = null,
    @JsonField(name = "companyLongAccountId")
    var companyLongAccountId: Long? = null,
    @JsonField(name = "city")
    var city: String? = null,
    @JsonField(name = "cityID")
    var cityID: Long? = null,
    @JsonField(name = "province")
    var province: String? = null,
    @JsonField(name = "provinceID")
    var provinceID: Long? = null,
    @JsonField(name = "phoneNumber")
    var phoneNumber: String? = null,
    @JsonField(name = "homePhone")
    var homePhone: String? = null,
    @JsonField(name = "workPhone")
    var workPhone: String? = null,
    @JsonField(name = "shebaNumber")
    var shebaNumber: String? = null,
    @JsonField(name = "cardNumber")
    var cardNumber: String? = null,
    @JsonField(name = "gender")
    var gender: Int? = null,
    @JsonField(name = "marital")
    var marital: Int? = null,
    @JsonField(name = "education")
    var education: Int? = null,
    @JsonField(name = "workExperience")
    var workExperience: Int? = null,
    @JsonField(name = "workExperienceInsure")
    var workExperienceInsure: Int? = null
) : RemoteDto

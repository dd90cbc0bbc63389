/*
 * Holds one customer record as it is read from JSON by Gson, with each constructor property bound
 * to the JSON key of the same spelling through the SerializedName annotation, imported here under
 * the local alias JsonName. The type joins the project's Dto hierarchy, which this file refers to
 * only by the local alias InquiryEndPoint, so the alias names nothing beyond Dto itself. Apart
 * from the one nested SellerSubmitBazaryabStatusDatesDto, every property is a scalar, a list or an
 * untyped value, and there are no methods or logic of its own to call in any order.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.google.gson.annotations.SerializedName as JsonName
import com.obbelix.bimito.remote.dto.Dto as InquiryEndPoint

/**
 * Gson populates these properties by reflection, so renaming a Kotlin property is harmless while
 * the JsonName string stays, but changing the string changes which JSON key is read. Properties
 * typed Any or Any? receive Gson's generic forms: a JSON number becomes a Double, an object
 * becomes a map and an array a list, so callers must check the runtime type before use, for
 * example 5 arrives as 5.0. Being a data class, it also gets equals, hashCode, copy and toString
 * built from every property listed here.
 */
data class SellerSubmitCustomerInfoDto (
    @JsonName("accountNumber"                ) val accountNumber                : String                               ,
    @JsonName("active"                       ) val active                       : Any?                                 ,
    @JsonName("address"                      ) val address                      : String                               ,
    @JsonName("addressWork"                  ) val addressWork                  : Any?                                 ,
    @JsonName("azkiGiftCode"                 ) val azkiGiftCode                 : String                               ,
    @JsonName("bazaryabCategory"             ) val bazaryabCategory             : Any?                                 ,
    @JsonName("bazaryabContractDate"         ) val bazaryabContractDate         : Long?                                ,
    @JsonName("bazaryabPersianContractDate"  ) val bazaryabPersianContractDate  : String?                              ,
    @JsonName("bazaryabPersianRegisterDate"  ) val bazaryabPersianRegisterDate  : String?                              ,
    @JsonName("bazaryabRegisterDate"         ) val bazaryabRegisterDate         : Long?                                ,
    @JsonName("bazaryabState"                ) val bazaryabState                : Int?                                 ,
    @JsonName("bazaryabStatusDates"          ) val bazaryabStatusDates          : SellerSubmitBazaryabStatusDatesDto?  ,
    @JsonName("bimitoGiftCode"               ) val bimitoGiftCode               : Any?                                 ,
    @JsonName("birthDay"                     ) val birthDay                     : Any?                                 ,
    @JsonName("birthNumber"                  ) val birthNumber                  : String?                              ,
    @JsonName("birthPlace"                   ) val birthPlace                   : Any?                                 ,
    @JsonName("branchCode"                   ) val branchCode                   : Any?                                 ,
    @JsonName("branchInsure"                 ) val branchInsure                 : Any?                                 ,
    @JsonName("branchInsureCompanyID"        ) val branchInsureCompanyID        : Any                                  ,
    @JsonName("cardNumber"                   ) val cardNumber                   : Any                                  ,
    @JsonName("city"                         ) val city                         : String?                              ,
    @JsonName("cityID"                       ) val cityID                       : Int?                                 ,
    @JsonName("companyLifeInsuranceId"       ) val companyLifeInsuranceId       : Int?                                 ,
    @JsonName("companyLongAccountId"         ) val companyLongAccountId         : Int?                                 ,
    @JsonName("companyShortAccountId"        ) val companyShortAccountId        : Int?                                 ,
    @JsonName("customerType"                 ) val customerType                 : Int?                                 ,
    @JsonName("deliveryCityID"               ) val deliveryCityID               : Any?                                 ,
    @JsonName("description"                  ) val description                  : Any?                                 ,
    @JsonName("education"                    ) val education                    : Int?                                 ,
    @JsonName("email"                        ) val email                        : String?                              ,
    @JsonName("fatherName"                   ) val fatherName                   : Any?                                 ,
    @JsonName("firstName"                    ) val firstName                    : String?                              ,
    @JsonName("gameStatus"                   ) val gameStatus                   : Any?                                 ,
    @JsonName("gender"                       ) val gender                       : Any?                                 ,
    @JsonName("giftCode"                     ) val giftCode                     : String?                              ,
    @JsonName("hasLifeInsurance"             ) val hasLifeInsurance             : Boolean                              ,
    @JsonName("hasLongAccount"               ) val hasLongAccount               : Boolean                              ,
    @JsonName("hasShortAccount"              ) val hasShortAccount              : Boolean                              ,
    @JsonName("homePhone"                    ) val homePhone                    : Any?                                 ,
    @JsonName("id"                           ) val id                           : Int?                                 ,
    @JsonName("inID"                         ) val inID                         : String?                              ,
    @JsonName("isVerify"                     ) val isVerify                     : Int?                                 ,
    @JsonName("kargozarCode"                 ) val kargozarCode                 : Any?                                 ,
    @JsonName("kargozarInsure"               ) val kargozarInsure               : Any?                                 ,
    @JsonName("kargozarInsureCompanyID"      ) val kargozarInsureCompanyID      : Any?                                 ,
    @JsonName("kargozarInsureCompanyIDs"     ) val kargozarInsureCompanyIDs     : Any?                                 ,
    @JsonName("lastName"                     ) val lastName                     : String?                              ,
    @JsonName("marital"                      ) val marital                      : Any?                                 ,
    @JsonName("nationalID"                   ) val nationalID                   : String?                              ,
    @JsonName("nickName"                     ) val nickName                     : Any?                                 ,
    @JsonName("occupation"                   ) val occupation                   : String?                              ,
    @JsonName("organizationID"               ) val organizationID               : Int?                                 ,
    @JsonName("phoneNumber"                  ) val phoneNumber                  : String?                              ,
    @JsonName("postalCode"                   ) val postalCode                   : String?                              ,
    @JsonName("profileID"                    ) val profileID                    : String?                              ,
    @JsonName("province"                     ) val province                     : String?                              ,
    @JsonName("provinceID"                   ) val provinceID                   : Int?                                 ,
    @JsonName("restrictionUseGiftCode"       ) val restrictionUseGiftCode       : Int?                                 ,
    @JsonName("sellerReferralCode"           ) val sellerReferralCode           : Any?                                 ,
    @JsonName("shebaNumber"                  ) val shebaNumber                  : String?                              ,
    @JsonName("startTransaction"             ) val startTransaction             : Any?                                 ,
    @JsonName("usedGiftCode"                 ) val usedGiftCode                 : Any?                                 ,
    @JsonName("usedSellerReferralCode"       ) val usedSellerReferralCode       : Any?                                 ,
    @JsonName("usedSellerReferralCodeIds"    ) val usedSellerReferralCodeIds    : List<Any?>?                          ,
    @JsonName("workExperience"               ) val workExperience               : Any?                                 ,
    @JsonName("workExperienceInsure"         ) val workExperienceInsure         : Int?                                 ,
    @JsonName("workPhone"                    ) val workPhone                    : Any?
) : InquiryEndPoint

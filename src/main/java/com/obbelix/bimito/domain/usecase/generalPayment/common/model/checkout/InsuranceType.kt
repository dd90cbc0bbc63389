/*
 * Insurance kinds a checkout request can name; TYPE_SUPPLEMENTAL and TYPE_SUPPLEMENTAL_NEW are
 * distinct constants.
 */
package com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout

enum class InsuranceType {
    TYPE_THIRD_PARTY,
    TYPE_THIRD_MOTOR,
    TYPE_BODY,
    TYPE_TRAVEL,
    TYPE_LIFE,
    TYPE_SOCIAL_SECURITY,
    TYPE_FIRE,
    TYPE_MEDICAL,
    TYPE_SUPPLEMENTAL,
    TYPE_SUPPLEMENTAL_NEW
}

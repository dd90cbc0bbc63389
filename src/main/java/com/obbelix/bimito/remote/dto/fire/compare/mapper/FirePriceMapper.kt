/*
 * Converts a fire price DTO into its domain model field by field, rebuilding the installment list
 * through the helper below.
 */
package com.obbelix.bimito.remote.dto.fire.compare.mapper

import com.obbelix.bimito.domain.usecase.fire.compare.model.FireInstallmentEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.remote.dto.fire.compare.model.FirePriceResponseDto
import com.obbelix.bimito.remote.dto.fire.compare.model.InstallmentDto

/**
 * A null dto gives a model whose fields are all null except installment, which becomes an empty
 * list.
 */
fun toDomain(dto: FirePriceResponseDto?): FirePriceResponseEns {
    return FirePriceResponseEns(
        branch = dto?.branch,
        companyName = dto?.companyName,
        complaint = dto?.complaint,
        description = dto?.description,
        discountTitle = dto?.discountTitle,
        finalPrice = dto?.finalPrice,
        icon = dto?.icon,
        id = dto?.id,
        installment = mapInstallmentDtoToFireInstalmentEns(dto?.installment),
        installmentPrice = dto?.installmentPrice,
        portion = dto?.portion,
        price = dto?.price,
        satisfaction = dto?.satisfaction
    )
}
/**
 * Keeps the input order; a null or empty list yields an empty list, never null, so callers need no
 * null check.
 */
fun mapInstallmentDtoToFireInstalmentEns(
    installments: List<InstallmentDto>?
): List<FireInstallmentEns> {
    return buildList {
        installments?.forEach { item ->
            add(
                FireInstallmentEns(
                date = item.date,
                percent = item.percent,
            )
            )
        }
    }
}

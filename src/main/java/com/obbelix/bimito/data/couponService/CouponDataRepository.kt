/*
 * Keeps one validated coupon code in a private SharedPreferences file, so it survives app
 * restarts. A read wraps the stored string in CouponCode, and a write replaces it or removes it.
 */
package com.obbelix.bimito.data.couponService

import android.content.Context
import com.obbelix.bimito.domain.usecase.couponService.useCase.CouponCode
import com.obbelix.bimito.domain.usecase.couponService.useCase.CouponRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** [CouponRepository] in the app's preferences ("coupon_prefs"). */
class CouponDataRepository @Inject constructor(@ApplicationContext context: Context) : CouponRepository {
    private val prefs = context.getSharedPreferences("coupon_prefs", Context.MODE_PRIVATE)

    override suspend fun getValidateCouponCode(): CouponCode? = prefs.getString(KEY, null)?.let { CouponCode(it) }

    override suspend fun setValidateCouponCode(code: CouponCode?) {
        // A null CouponCode, or one whose code is null, removes the key, so the next read returns
        // null instead of an old code. apply() saves asynchronously.
        prefs.edit().apply { if (code?.code == null) remove(KEY) else putString(KEY, code.code) }.apply()
    }

    private companion object { const val KEY = "validated_coupon_code" }
}

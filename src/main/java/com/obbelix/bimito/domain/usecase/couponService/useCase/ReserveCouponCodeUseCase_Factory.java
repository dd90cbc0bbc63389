/*
 * Creates ReserveCouponCodeUseCase instances from a CouponServiceRepository source kept in one
 * final field. get() reads that source and passes the repository to newInstance, which calls the
 * use case constructor.
 */
package com.obbelix.bimito.domain.usecase.couponService.useCase;

import com.obbelix.bimito.domain.usecase.couponService.repository.CouponServiceRepository;

import wj.a_2;

public final class ReserveCouponCodeUseCase_Factory implements a_2<ReserveCouponCodeUseCase> {
  private final a_2<CouponServiceRepository> couponServiceRepositoryProvider;

  public ReserveCouponCodeUseCase_Factory(
      a_2<CouponServiceRepository> couponServiceRepositoryProvider) {
    this.couponServiceRepositoryProvider = couponServiceRepositoryProvider;
  }

  @Override
  public ReserveCouponCodeUseCase get() {
    // Every call reads the source again and returns a new use case, since this class stores none.
    return newInstance(couponServiceRepositoryProvider.get());
  }

  public static ReserveCouponCodeUseCase_Factory create(
      a_2<CouponServiceRepository> couponServiceRepositoryProvider) {
    return new ReserveCouponCodeUseCase_Factory(couponServiceRepositoryProvider);
  }

  public static ReserveCouponCodeUseCase newInstance(
      CouponServiceRepository couponServiceRepository) {
    return new ReserveCouponCodeUseCase(couponServiceRepository);
  }
}

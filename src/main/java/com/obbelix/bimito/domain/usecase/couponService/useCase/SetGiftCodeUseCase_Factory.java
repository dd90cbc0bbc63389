/*
 * Supplies SetGiftCodeUseCase objects. The factory holds a CouponServiceRepository source, and
 * get() takes a repository from it and hands it to newInstance to construct the use case.
 */
package com.obbelix.bimito.domain.usecase.couponService.useCase;

import com.obbelix.bimito.domain.usecase.couponService.repository.CouponServiceRepository;

import wj.a_2;

public final class SetGiftCodeUseCase_Factory implements a_2<SetGiftCodeUseCase> {
  private final a_2<CouponServiceRepository> couponServiceRepositoryProvider;

  public SetGiftCodeUseCase_Factory(
      a_2<CouponServiceRepository> couponServiceRepositoryProvider) {
    this.couponServiceRepositoryProvider = couponServiceRepositoryProvider;
  }

  @Override
  public SetGiftCodeUseCase get() {
    return newInstance(couponServiceRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor: both just store the given source.
   */
  public static SetGiftCodeUseCase_Factory create(
      a_2<CouponServiceRepository> couponServiceRepositoryProvider) {
    return new SetGiftCodeUseCase_Factory(couponServiceRepositoryProvider);
  }

  /**
   * Lets a caller supply the repository directly, skipping the source.
   */
  public static SetGiftCodeUseCase newInstance(CouponServiceRepository couponServiceRepository) {
    return new SetGiftCodeUseCase(couponServiceRepository);
  }
}

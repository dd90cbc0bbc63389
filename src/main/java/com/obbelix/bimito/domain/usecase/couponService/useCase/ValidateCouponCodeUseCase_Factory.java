/*
 * Builds ValidateCouponCodeUseCase instances from two stored sources, one for a
 * CouponServiceRepository and one for a TokenRepository. get() reads both and passes the pair to
 * newInstance, which calls the two-argument use case constructor.
 */
package com.obbelix.bimito.domain.usecase.couponService.useCase;

import com.obbelix.bimito.domain.usecase.couponService.repository.CouponServiceRepository;
import com.obbelix.bimito.domain.usecase.token.repository.TokenRepository;

import wj.a_2;

public final class ValidateCouponCodeUseCase_Factory implements a_2<ValidateCouponCodeUseCase> {
  private final a_2<CouponServiceRepository> couponServiceRepositoryProvider;

  private final a_2<TokenRepository> tokenRepositoryProvider;

  public ValidateCouponCodeUseCase_Factory(
      a_2<CouponServiceRepository> couponServiceRepositoryProvider,
      a_2<TokenRepository> tokenRepositoryProvider) {
    this.couponServiceRepositoryProvider = couponServiceRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public ValidateCouponCodeUseCase get() {
    // Java evaluates arguments left to right, so on every call the coupon source is read before
    // the token source, and a new use case results each time.
    return newInstance(couponServiceRepositoryProvider.get(), tokenRepositoryProvider.get());
  }

  public static ValidateCouponCodeUseCase_Factory create(
      a_2<CouponServiceRepository> couponServiceRepositoryProvider,
      a_2<TokenRepository> tokenRepositoryProvider) {
    return new ValidateCouponCodeUseCase_Factory(couponServiceRepositoryProvider, tokenRepositoryProvider);
  }

  public static ValidateCouponCodeUseCase newInstance(
      CouponServiceRepository couponServiceRepository, TokenRepository tokenRepository) {
    // Takes already-built repositories in the order the use case constructor expects: coupon
    // repository first, token repository second.
    return new ValidateCouponCodeUseCase(couponServiceRepository, tokenRepository);
  }
}

/*
 * Supplies CacheMarketerProfileUseCase instances. get() pulls a ProfileSellerRepository from the
 * stored source and passes it through newInstance to the use case constructor. The constructor and
 * create are two equal ways to build the factory.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase;

import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository;

import wj.a_2;

public final class CacheMarketerProfileUseCase_Factory implements a_2<CacheMarketerProfileUseCase> {
  private final a_2<ProfileSellerRepository> profileMarketerRepositoryProvider;

  public CacheMarketerProfileUseCase_Factory(
      a_2<ProfileSellerRepository> profileMarketerRepositoryProvider) {
    this.profileMarketerRepositoryProvider = profileMarketerRepositoryProvider;
  }

  @Override
  public CacheMarketerProfileUseCase get() {
    // Each call asks the source anew and constructs a fresh use case, so two calls never return
    // the same use case object.
    return newInstance(profileMarketerRepositoryProvider.get());
  }

  public static CacheMarketerProfileUseCase_Factory create(
      a_2<ProfileSellerRepository> profileMarketerRepositoryProvider) {
    return new CacheMarketerProfileUseCase_Factory(profileMarketerRepositoryProvider);
  }

  public static CacheMarketerProfileUseCase newInstance(
      ProfileSellerRepository profileMarketerRepository) {
    return new CacheMarketerProfileUseCase(profileMarketerRepository);
  }
}

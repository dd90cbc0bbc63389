/*
 * Creates SellerProfileUseCase objects from a ProfileSellerRepository source held in one final
 * field. get() reads the source and delegates to newInstance, the single place that calls the use
 * case constructor.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase;

import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository;

import wj.a_2;

public final class SellerProfileUseCase_Factory implements a_2<SellerProfileUseCase> {
  private final a_2<ProfileSellerRepository> profileSellerRepositoryProvider;

  public SellerProfileUseCase_Factory(
      a_2<ProfileSellerRepository> profileSellerRepositoryProvider) {
    this.profileSellerRepositoryProvider = profileSellerRepositoryProvider;
  }

  @Override
  public SellerProfileUseCase get() {
    // Nothing is cached: every call reads the source and constructs a new use case.
    return newInstance(profileSellerRepositoryProvider.get());
  }

  public static SellerProfileUseCase_Factory create(
      a_2<ProfileSellerRepository> profileSellerRepositoryProvider) {
    return new SellerProfileUseCase_Factory(profileSellerRepositoryProvider);
  }

  /**
   * Lets code that already has a repository build the use case without going through any source.
   */
  public static SellerProfileUseCase newInstance(
      ProfileSellerRepository profileSellerRepository) {
    return new SellerProfileUseCase(profileSellerRepository);
  }
}

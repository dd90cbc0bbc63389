/*
 * Creates CacheProfileUseCase objects from a ProfileRepository source. get() reads the source once
 * per call and passes the result to newInstance.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.usecase;

import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository;

import wj.a_2;

public final class CacheProfileUseCase_Factory implements a_2<CacheProfileUseCase> {
  private final a_2<ProfileRepository> profileRepositoryProvider;

  public CacheProfileUseCase_Factory(a_2<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public CacheProfileUseCase get() {
    return newInstance(profileRepositoryProvider.get());
  }

  /**
   * Gives the same result as calling the constructor directly, offered as a static entry point.
   */
  public static CacheProfileUseCase_Factory create(
      a_2<ProfileRepository> profileRepositoryProvider) {
    return new CacheProfileUseCase_Factory(profileRepositoryProvider);
  }

  /**
   * Takes a ready repository, so it can build the use case without any source.
   */
  public static CacheProfileUseCase newInstance(ProfileRepository profileRepository) {
    return new CacheProfileUseCase(profileRepository);
  }
}

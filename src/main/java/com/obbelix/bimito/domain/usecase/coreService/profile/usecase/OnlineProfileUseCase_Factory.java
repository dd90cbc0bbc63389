/*
 * Builds OnlineProfileUseCase instances from a ProfileRepository source stored at construction.
 * Each get() call draws a repository from that source and constructs the use case through
 * newInstance.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.usecase;

import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository;

import wj.a_2;

public final class OnlineProfileUseCase_Factory implements a_2<OnlineProfileUseCase> {
  private final a_2<ProfileRepository> profileRepositoryProvider;

  public OnlineProfileUseCase_Factory(a_2<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public OnlineProfileUseCase get() {
    // A new use case results from every call, because the factory holds no built instance.
    return newInstance(profileRepositoryProvider.get());
  }

  public static OnlineProfileUseCase_Factory create(
      a_2<ProfileRepository> profileRepositoryProvider) {
    return new OnlineProfileUseCase_Factory(profileRepositoryProvider);
  }

  public static OnlineProfileUseCase newInstance(ProfileRepository profileRepository) {
    return new OnlineProfileUseCase(profileRepository);
  }
}

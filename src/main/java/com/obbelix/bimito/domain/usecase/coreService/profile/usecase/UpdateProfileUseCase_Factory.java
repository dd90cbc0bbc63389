/*
 * Makes UpdateProfileUseCase instances from a ProfileRepository source. The constructor or create
 * stores the source, and get() reads it and passes the repository to newInstance.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.usecase;

import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository;

import wj.a_2;

public final class UpdateProfileUseCase_Factory implements a_2<UpdateProfileUseCase> {
  private final a_2<ProfileRepository> profileRepositoryProvider;

  public UpdateProfileUseCase_Factory(a_2<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public UpdateProfileUseCase get() {
    // Reads the source on each call, so whatever the source returns at that moment goes into the
    // new use case.
    return newInstance(profileRepositoryProvider.get());
  }

  public static UpdateProfileUseCase_Factory create(
      a_2<ProfileRepository> profileRepositoryProvider) {
    return new UpdateProfileUseCase_Factory(profileRepositoryProvider);
  }

  public static UpdateProfileUseCase newInstance(ProfileRepository profileRepository) {
    return new UpdateProfileUseCase(profileRepository);
  }
}

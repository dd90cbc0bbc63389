/*
 * Turns a stored ProfileRepository source into UpdatePhoneNumberUseCase objects. get() reads the
 * source and delegates to newInstance, which does the only construction of the use case.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.usecase;

import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository;

import wj.a_2;

public final class UpdatePhoneNumberUseCase_Factory implements a_2<UpdatePhoneNumberUseCase> {
  private final a_2<ProfileRepository> profileRepositoryProvider;

  public UpdatePhoneNumberUseCase_Factory(a_2<ProfileRepository> profileRepositoryProvider) {
    // Stored as is. The source is not read until get() runs, so building the factory triggers no
    // repository lookup.
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public UpdatePhoneNumberUseCase get() {
    return newInstance(profileRepositoryProvider.get());
  }

  public static UpdatePhoneNumberUseCase_Factory create(
      a_2<ProfileRepository> profileRepositoryProvider) {
    return new UpdatePhoneNumberUseCase_Factory(profileRepositoryProvider);
  }

  public static UpdatePhoneNumberUseCase newInstance(ProfileRepository profileRepository) {
    return new UpdatePhoneNumberUseCase(profileRepository);
  }
}

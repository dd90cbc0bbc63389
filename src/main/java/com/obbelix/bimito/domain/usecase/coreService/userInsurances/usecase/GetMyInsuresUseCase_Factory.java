/*
 * Builds GetMyInsuresUseCase objects from a stored UserInsurancesRepository source. get() reads
 * the source and passes the repository through newInstance to the constructor.
 */
package com.obbelix.bimito.domain.usecase.coreService.userInsurances.usecase;

import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository;

import wj.a_2;

public final class GetMyInsuresUseCase_Factory implements a_2<GetMyInsuresUseCase> {
  private final a_2<UserInsurancesRepository> userInsurancesRepositoryProvider;

  public GetMyInsuresUseCase_Factory(
      a_2<UserInsurancesRepository> userInsurancesRepositoryProvider) {
    // There is no null check here, so a null source fails only when get() first calls it.
    this.userInsurancesRepositoryProvider = userInsurancesRepositoryProvider;
  }

  @Override
  public GetMyInsuresUseCase get() {
    return newInstance(userInsurancesRepositoryProvider.get());
  }

  public static GetMyInsuresUseCase_Factory create(
      a_2<UserInsurancesRepository> userInsurancesRepositoryProvider) {
    return new GetMyInsuresUseCase_Factory(userInsurancesRepositoryProvider);
  }

  /**
   * Usable without a factory when a repository is already at hand.
   */
  public static GetMyInsuresUseCase newInstance(
      UserInsurancesRepository userInsurancesRepository) {
    return new GetMyInsuresUseCase(userInsurancesRepository);
  }
}

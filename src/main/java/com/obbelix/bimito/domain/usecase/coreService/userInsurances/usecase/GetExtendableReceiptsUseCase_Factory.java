/*
 * Supplies GetExtendableReceiptsUseCase instances from a UserInsurancesRepository source held in
 * one final field. get() fetches a repository from it and hands it to newInstance, which calls the
 * use case constructor.
 */
package com.obbelix.bimito.domain.usecase.coreService.userInsurances.usecase;

import com.obbelix.bimito.domain.usecase.coreService.userInsurances.repository.UserInsurancesRepository;

import wj.a_2;

public final class GetExtendableReceiptsUseCase_Factory implements a_2<GetExtendableReceiptsUseCase> {
  private final a_2<UserInsurancesRepository> userInsurancesRepositoryProvider;

  public GetExtendableReceiptsUseCase_Factory(
      a_2<UserInsurancesRepository> userInsurancesRepositoryProvider) {
    this.userInsurancesRepositoryProvider = userInsurancesRepositoryProvider;
  }

  @Override
  public GetExtendableReceiptsUseCase get() {
    // Nothing is cached, so each call yields a distinct use case built from a new read of the
    // source.
    return newInstance(userInsurancesRepositoryProvider.get());
  }

  public static GetExtendableReceiptsUseCase_Factory create(
      a_2<UserInsurancesRepository> userInsurancesRepositoryProvider) {
    return new GetExtendableReceiptsUseCase_Factory(userInsurancesRepositoryProvider);
  }

  public static GetExtendableReceiptsUseCase newInstance(
      UserInsurancesRepository userInsurancesRepository) {
    return new GetExtendableReceiptsUseCase(userInsurancesRepository);
  }
}

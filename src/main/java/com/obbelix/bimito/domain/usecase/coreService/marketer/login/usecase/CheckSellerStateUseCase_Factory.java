/*
 * Builds CheckSellerStateUseCase instances from a stored RegisterRepository source. get() fetches
 * a repository from that source and passes it to newInstance, which calls the use case
 * constructor.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.login.usecase;

import com.obbelix.bimito.domain.usecase.coreService.marketer.login.repository.RegisterRepository;

import wj.a_2;

public final class CheckSellerStateUseCase_Factory implements a_2<CheckSellerStateUseCase> {
  private final a_2<RegisterRepository> registerRepositoryProvider;

  public CheckSellerStateUseCase_Factory(a_2<RegisterRepository> registerRepositoryProvider) {
    // The source is stored without a null check, so a null source only fails later, when get()
    // calls it.
    this.registerRepositoryProvider = registerRepositoryProvider;
  }

  @Override
  public CheckSellerStateUseCase get() {
    // Asks the source again on every call and returns a new use case each time, since this class
    // keeps no built instance.
    return newInstance(registerRepositoryProvider.get());
  }

  public static CheckSellerStateUseCase_Factory create(
      a_2<RegisterRepository> registerRepositoryProvider) {
    return new CheckSellerStateUseCase_Factory(registerRepositoryProvider);
  }

  public static CheckSellerStateUseCase newInstance(RegisterRepository registerRepository) {
    return new CheckSellerStateUseCase(registerRepository);
  }
}

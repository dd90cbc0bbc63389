/*
 * Produces PaidListMarketerUseCase instances on request. The factory keeps a
 * PaidListMarketerRepository source, and get() takes a repository from it and hands it to
 * newInstance, which wraps it in a new use case.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.wage.usecase;

import com.obbelix.bimito.domain.usecase.coreService.marketer.wage.repository.PaidListMarketerRepository;

import wj.a_2;

public final class PaidListMarketerUseCase_Factory implements a_2<PaidListMarketerUseCase> {
  private final a_2<PaidListMarketerRepository> paidListMarketerRepositoryProvider;

  public PaidListMarketerUseCase_Factory(
      a_2<PaidListMarketerRepository> paidListMarketerRepositoryProvider) {
    // Kept as given with no check, so a null source shows up as a NullPointerException in get()
    // rather than here.
    this.paidListMarketerRepositoryProvider = paidListMarketerRepositoryProvider;
  }

  @Override
  public PaidListMarketerUseCase get() {
    return newInstance(paidListMarketerRepositoryProvider.get());
  }

  public static PaidListMarketerUseCase_Factory create(
      a_2<PaidListMarketerRepository> paidListMarketerRepositoryProvider) {
    return new PaidListMarketerUseCase_Factory(paidListMarketerRepositoryProvider);
  }

  public static PaidListMarketerUseCase newInstance(
      PaidListMarketerRepository paidListMarketerRepository) {
    return new PaidListMarketerUseCase(paidListMarketerRepository);
  }
}

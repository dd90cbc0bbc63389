/*
 * Binds the login path's domain RegisterRepository and the data layer's RemoteApi to their
 * concrete classes. Code that asks for either interface gets that class, which Dagger builds.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.data.coreService.login.RegisterDataRepository
import com.obbelix.bimito.data.coreService.login.RemoteApi
import com.obbelix.bimito.domain.usecase.coreService.login.repository.RegisterRepository
import com.obbelix.bimito.remote.coreService.register.RegisterApiService
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Bindings of the login, registration and one-time-code features. */
@Module
@InstallIn(SingletonComponent::class)
abstract class LoginModule {
    /**
     * Neither binding is scoped, so an instance is shared only if the implementing class is scoped
     * itself.
     */
    @Binds abstract fun registerRepository(impl: RegisterDataRepository): RegisterRepository
    @Binds abstract fun remoteApi(impl: RegisterApiService): RemoteApi
}

/*
 * Connects the five profile pickers to storage. Each domain repository interface is bound to its
 * data class, and each DAO is taken from the singleton AppDatabase. Any DAO that a repository
 * class asks for therefore comes from the same Room database as the rest of the cache.
 */
package com.obbelix.bimito.di

import com.obbelix.bimito.cache.db.AppDatabase
import com.obbelix.bimito.cache.db.BirthDateDao
import com.obbelix.bimito.cache.db.FullNameDao
import com.obbelix.bimito.cache.db.MobileNumberDao
import com.obbelix.bimito.cache.db.NationalCodeDao
import com.obbelix.bimito.cache.db.PhoneNumberDao
import com.obbelix.bimito.data.birthdate.BirthDateDataRepository
import com.obbelix.bimito.data.fullname.FullNameDataRepository
import com.obbelix.bimito.data.mobilenumber.MobileNumberDataRepository
import com.obbelix.bimito.data.nationalcode.NationalCodeDataRepository
import com.obbelix.bimito.data.phonenumber.PhoneNumberDataRepository
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.repository.BirthDateRepository
import com.obbelix.bimito.domain.usecase.fullname.repository.FullNameRepository
import com.obbelix.bimito.domain.usecase.mobilenumber.repository.MobileNumberRepository
import com.obbelix.bimito.domain.usecase.nationalcode.repository.NationalCodeRepository
import com.obbelix.bimito.domain.usecase.phonenumber.repository.PhoneNumberRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The profile pickers' saved values (full name, birth date, mobile, national code, landline). */
@Module
@InstallIn(SingletonComponent::class)
abstract class PickersModule {

    @Binds abstract fun fullNameRepository(impl: FullNameDataRepository): FullNameRepository
    @Binds abstract fun birthDateRepository(impl: BirthDateDataRepository): BirthDateRepository
    @Binds abstract fun mobileNumberRepository(impl: MobileNumberDataRepository): MobileNumberRepository
    @Binds abstract fun nationalCodeRepository(impl: NationalCodeDataRepository): NationalCodeRepository
    @Binds abstract fun phoneNumberRepository(impl: PhoneNumberDataRepository): PhoneNumberRepository

    companion object {
        @Provides fun fullNameDao(db: AppDatabase): FullNameDao = db.fullNameDao()
        @Provides fun birthDateDao(db: AppDatabase): BirthDateDao = db.birthDateDao()
        @Provides fun mobileNumberDao(db: AppDatabase): MobileNumberDao = db.mobileNumberDao()
        @Provides fun nationalCodeDao(db: AppDatabase): NationalCodeDao = db.nationalCodeDao()
        @Provides fun phoneNumberDao(db: AppDatabase): PhoneNumberDao = db.phoneNumberDao()
    }
}

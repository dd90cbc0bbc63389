package com.obbelix.bimito.cache.db

import androidx.room.RoomDatabase

/** [PhoneNumberDao] on [db] (written by hand in place of Room's generated class). */
class PhoneNumberDao_Impl(private val db: RoomDatabase) : PhoneNumberDao

package com.obbelix.bimito.cache.db

import androidx.room.RoomDatabase

/** [MobileNumberDao] on [db] (written by hand in place of Room's generated class). */
class MobileNumberDao_Impl(private val db: RoomDatabase) : MobileNumberDao

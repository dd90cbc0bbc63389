package com.obbelix.bimito.cache.db

import androidx.room.RoomDatabase

/** [NationalCodeDao] on [db] (written by hand in place of Room's generated class). */
class NationalCodeDao_Impl(private val db: RoomDatabase) : NationalCodeDao

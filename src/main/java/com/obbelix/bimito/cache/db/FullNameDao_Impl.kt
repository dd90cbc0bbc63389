package com.obbelix.bimito.cache.db

import androidx.room.RoomDatabase

/** [FullNameDao] on [db] (written by hand in place of Room's generated class). */
class FullNameDao_Impl(private val db: RoomDatabase) : FullNameDao

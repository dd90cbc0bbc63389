package com.obbelix.bimito.cache.db

import androidx.room.RoomDatabase

/** [BirthDateDao] on [db] (written by hand in place of Room's generated class). */
class BirthDateDao_Impl(private val db: RoomDatabase) : BirthDateDao

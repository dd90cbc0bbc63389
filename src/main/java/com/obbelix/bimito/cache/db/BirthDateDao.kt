package com.obbelix.bimito.cache.db

import androidx.room.Dao

/** DAO of the BirthDate table; its queries come with the screens that use them. */
@Dao
interface BirthDateDao

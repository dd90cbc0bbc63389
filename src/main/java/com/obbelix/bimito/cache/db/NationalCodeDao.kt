package com.obbelix.bimito.cache.db

import androidx.room.Dao

/** DAO of the NationalCode table; its queries come with the screens that use them. */
@Dao
interface NationalCodeDao

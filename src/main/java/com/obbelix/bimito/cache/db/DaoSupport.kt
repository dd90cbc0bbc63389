package com.obbelix.bimito.cache.db

import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [block] in one transaction of this database on the IO threads (used by the DAO _Impl classes). */
suspend fun <T> RoomDatabase.transaction(block: () -> T): T =
    withContext(Dispatchers.IO) { runInTransaction<T> { block() } }

/*
 * Factory helpers that build Duration values in fixed units, plus formatTimeAgo. formatTimeAgo
 * picks the largest unit that the duration reaches and prints the truncated count; for example, 90
 * seconds gives "1 minutes".
 */
package app.duration

import java.util.concurrent.TimeUnit
import kotlin.math.pow

fun ofDays(value: Long) = Duration(value, TimeUnit.DAYS)

fun ofHours(value: Long) = Duration(value, TimeUnit.HOURS)

fun ofMillis(value: Long) = Duration(value, TimeUnit.MILLISECONDS)

fun ofMinutes(value: Long) = Duration(value, TimeUnit.MINUTES)

/**
 * Current wall-clock time as epoch milliseconds, wrapped in a Duration.
 */
fun now() = Duration(currentTimeMillis(), TimeUnit.MILLISECONDS)

fun currentTimeMillis() = System.currentTimeMillis()

fun ofSeconds(value: Long) = Duration(value, TimeUnit.SECONDS)

/**
 * The power is computed as a double and then truncated, so (2, 10) gives 1024 seconds and (2, -1)
 * gives 0.
 */
fun ofPowerSeconds(base: Int, exp: Int) = Duration(base.toDouble().pow(exp).toLong(), TimeUnit.SECONDS)

fun formatTimeAgo(timeAgo: Duration): String {
    return when {
        timeAgo < ofSeconds(1) -> {
            "${timeAgo.toString()} millis"
        }

        timeAgo < ofMinutes(1) -> {
            "${timeAgo.toSeconds()} seconds"
        }

        timeAgo < ofHours(1) -> {
            "${timeAgo.toMinutes()} minutes"
        }

        timeAgo < ofDays(1) -> {
            "${timeAgo.toHours()} hours"
        }

        else -> {
            "${timeAgo.toDays()} days"
        }
    }
}

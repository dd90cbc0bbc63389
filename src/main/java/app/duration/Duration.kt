/*
 * Wraps an amount of time with its TimeUnit and converts it to other units through TimeUnit.
 * Comparison, subtraction, equality, hashing and toString all go through toMillis, so durations in
 * different units compare by their length in milliseconds; for example ofSeconds(1) equals
 * ofMillis(1000).
 */
package app.duration

import java.util.concurrent.TimeUnit

open class Duration internal constructor(val value: Long, val unit: TimeUnit) {
    // Constructor for integer values
    constructor(value: Int, unit: TimeUnit) : this(value.toLong(), unit)

    fun toDays(): Long = unit.toDays(value)
    fun toHours(): Long = unit.toHours(value)
    fun toMillis(): Long = unit.toMillis(value)
    fun toMinutes(): Long = unit.toMinutes(value)
    fun toSeconds(): Long = unit.toSeconds(value)

    override fun toString() = toMillis().toString()

    /**
     * Splits the millisecond total into days, hours, minutes, seconds and milliseconds by division
     * and remainder in turn, and skips zero parts. Only the days part has no leading space, so
     * 3,661,000 ms yields " 1 hours 1 minutes 1 seconds".
     */
    fun toReadableString(): String {
        val millis = this.toMillis()
        var readableString = ""

        if (millis == 0L) {
            return "0"
        }

        var remainingMillis = millis

        val days = remainingMillis / (24 * 60 * 60 * 1000)
        if (days > 0) {
            readableString += "$days days"
        }
        remainingMillis %= (24 * 60 * 60 * 1000)

        val hours = remainingMillis / (60 * 60 * 1000)
        if (hours > 0) {
            readableString += " $hours hours"
        }
        remainingMillis %= (60 * 60 * 1000)

        val minutes = remainingMillis / (60 * 1000)
        if (minutes > 0) {
            readableString += " $minutes minutes"
        }
        remainingMillis %= (60 * 1000)

        val seconds = remainingMillis / 1000
        if (seconds > 0) {
            readableString += " $seconds seconds"
        }
        remainingMillis %= 1000

        if (remainingMillis > 0) {
            readableString += " $remainingMillis milliseconds"
        }

        return readableString
    }

    operator fun compareTo(another: Duration) = toMillis().compareTo(another.toMillis())

    /**
     * The result is always in milliseconds, whatever units the two operands use.
     */
    operator fun minus(another: Duration) =
        Duration(toMillis() - another.toMillis(), TimeUnit.MILLISECONDS)


    override fun equals(other: Any?): Boolean {
        return (other is Duration) && toMillis() == other.toMillis()
    }

    override fun hashCode() = toMillis().hashCode()
}

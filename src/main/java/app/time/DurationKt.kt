package app.time

/*
 * Implementation to work with [Long] value without boxing that represents a [Duration].
 */

fun rawWithFlag(value: Long, flag: Int): Duration =
    encodeRawWithFlag(value, flag)

/**
 * Stores the value shifted left with the lowest bit set, so the raw value reads as milliseconds.
 */
fun rawInfiniteSafe(value: Long): Duration = encodeRawInfinite(value)

fun rawFromMillis(value: Long): Long = millisToNanos(value)

// The lowest bit of the raw value marks the unit: 0 for nanoseconds, 1 for milliseconds.
private fun encodeRawWithFlag(value: Long, flag: Int): Duration =
    Duration((value shl 1) + flag)

private fun encodeRawInfinite(valueInMillis: Long): Duration = Duration((valueInMillis shl 1) + 1)

private fun encodeRawNanos(valueInNanos: Long): Duration = Duration(valueInNanos shl 1)

/**
 * Multiplies without an overflow check, so inputs beyond about 9.2e12 milliseconds wrap around.
 */
private fun millisToNanos(millis: Long): Long {
    return millis * 1000000
}

fun durationOfInt(value: Int, unit: DurationUnit): Duration =
    if (unit <= DurationUnit.SECONDS) {
        // Units up to seconds taken from an Int always fit in nanoseconds, so no range check is
        // made here.
        encodeRawNanos(convertMaxDuration(value.toLong(), unit, DurationUnit.NANOSECONDS));
    } else {
        durationOfLong(value.toLong(), unit);
    }

fun durationOfLong(value: Long, unit: DurationUnit): Duration {
    // Largest nanosecond count that is stored in nanoseconds, expressed in the given unit
    val maxNsInUnit = convertMaxDuration(4611686018426999999L, DurationUnit.NANOSECONDS, unit);
    // Inside this range the nanosecond count still fits after the one-bit shift; outside it the
    // value falls back to milliseconds.
    if (value in -maxNsInUnit..maxNsInUnit) {
        return encodeRawNanos(convertMaxDuration(value, unit, DurationUnit.NANOSECONDS));
    } else {
        val valueInMillis = convertDurationUnits(value, unit, DurationUnit.MILLISECONDS)
            .coerceIn(-4611686018427387903L, 4611686018427387903L);
        return encodeRawInfinite(valueInMillis);
    }
}

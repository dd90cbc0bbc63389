package app.time

/*
 * Convert duration from one unit to another. Result is clamped to `Long` range.
 */

fun convertDurationUnits(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    // TimeUnit.convert saturates at Long.MIN_VALUE and Long.MAX_VALUE rather than overflowing.
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}

/**
 * Same conversion and clamping as convertDurationUnits.
 */
fun convertMaxDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
}

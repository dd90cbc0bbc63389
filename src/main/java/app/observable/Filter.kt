/*
 * Wraps a predicate that an Observer applies to each value before delivery.
 */
package app.observable

internal class Filter(val checker: (Any?) -> Boolean)

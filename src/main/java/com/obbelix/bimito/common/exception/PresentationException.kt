package com.obbelix.bimito.common.exception

/**
 * Base class for all the presentation layer exceptions.
 * All the subclasses of this class must be used to identify a presentation layer exception.
 */
open class PresentationException : RuntimeException()

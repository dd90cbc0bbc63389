/*
 * Open subtype of PresentationException for presentation-layer runtime errors.
 */
package com.obbelix.bimito.common.exception

open class PresentationRuntimeException : PresentationException()

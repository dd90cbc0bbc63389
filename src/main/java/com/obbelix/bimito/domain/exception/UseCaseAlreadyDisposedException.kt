/*
 * Thrown for a disposed use case; the message names its JVM class.
 */
package com.obbelix.bimito.domain.exception

import kotlin.jvm.java
import kotlin.reflect.KClass

class UseCaseAlreadyDisposedException(useCase:KClass<out Any>): DomainException("Trying to perform already disposed usecase : ${useCase.java.name}")

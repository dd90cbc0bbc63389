/*
 * Two constants, MY_INSURES and BACK, with no fields or behavior.
 */
package com.obbelix.bimito.common

enum class OriginEnumClass {
    MY_INSURES,
    BACK
}

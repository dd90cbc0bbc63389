/*
 * Plain two-valued outcome with only SUCCESS and FAILURE.
 */
package com.obbelix.bimito.domain

enum class Result {
    SUCCESS, FAILURE
}

package com.obbelix.bimito.common

enum class OriginEnumClass {
    MYINSURESFRAGMENT,
    HOMEFRAGMENT
}

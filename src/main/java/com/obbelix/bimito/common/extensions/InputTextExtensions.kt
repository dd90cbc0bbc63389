package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.common.util.StringUtils

/** Text helpers of the typed values of the login screens (mobile number, code, password). */

/** True when the text has a character other than white space. */
fun CharSequence?.hasText(): Boolean = !this.isNullOrBlank()

/** True when the typed text is there and not only white space. */
fun CharSequence?.isValidInput(): Boolean = hasText()

/** [this] with Persian/Arabic digits made Latin and zero-width marks (ZWNJ and the like) removed. */
fun String.replaceStringPersianToEnglishAndRemoveZERO(): String =
    StringUtils.normalize(this).replace(Regex("[\u200B-\u200F\uFEFF]"), "")

/** [this] without white space, ready to be sent. */
fun String.preparePhoneNumber(): String = replace(Regex("\\s"), "")

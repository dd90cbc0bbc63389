/*
 * Selects which background tint selector SetButton.setButtonType applies.
 */
package com.obbelix.bimito.common.customView

enum class ButtonType {
    Normal,
    Dark,
    Error
}

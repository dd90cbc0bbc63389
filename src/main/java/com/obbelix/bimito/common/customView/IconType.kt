/*
 * Records whether SetButton puts its navigate icon back after loading ends.
 */
package com.obbelix.bimito.common.customView

enum class IconType {
    Normal,
    None
}

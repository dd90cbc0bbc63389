package com.obbelix.bimito.presentation.base

/**
 * An event a sheet's view model sends to close the sheet: [value] is handed under [key] to the
 * screen below (its back-stack entry's saved state) first; a null [key] closes without a result.
 */
class ScreenResult(val key: String?, val value: Any? = null)

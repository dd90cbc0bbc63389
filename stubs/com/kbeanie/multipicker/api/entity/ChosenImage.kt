// Stand-in for com.kbeanie.multipicker (image picker library, not served by any registry):
// the picked image's file.
package com.kbeanie.multipicker.api.entity

/** A picked image: [originalPath] is the file it was copied to. */
class ChosenImage(val originalPath: String)

package com.soldador.version.enumeration

/**
 * The look of the update dialog.
 */
enum class DialogType {
    /** The student app's dialog. */
    SoldaDor
}

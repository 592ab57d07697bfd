package app.util

/**
 * A file name made from this id: characters a file name can't safely hold become '_', then the
 * extension is appended.
 */
fun String.toFileName(extension: String): String = replace(Regex("[^A-Za-z0-9._-]"), "_") + extension

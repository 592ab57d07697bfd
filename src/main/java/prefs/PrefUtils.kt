package prefs

import android.content.Context

/**
 * Carries the application context to the local user data source, which keeps the user id in
 * its preferences.
 */
class PrefUtils(val context: Context)

package rootcheck

/**
 * The splash screen's root verdict: detail lists the reasons found, "" when not rooted.
 */
data class RootCheckResult(val isRooted: Boolean, val detail: String)

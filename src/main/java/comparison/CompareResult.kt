package comparison

/**
 * Result of a path comparison.
 * @param placeholderValue The placeholder value produced by the comparison
 * @param isEmptyConfigurablePathSegmentMatch True if an empty segment matched a configurable path segment
 */
data class CompareResult(
        val placeholderValue: String,
        val isEmptyConfigurablePathSegmentMatch: Boolean
)

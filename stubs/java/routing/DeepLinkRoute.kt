// Stand-in for a deep-link dispatch library's registry: the entries of one set of deep links.
package routing

import u1.d_2

class DeepLinkRoute(
    val entries: List<d_2>,
    val matchIndex: ByteArray,
    val pathSegmentReplacementKeys: Array<String>,
)

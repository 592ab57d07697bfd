// Stand-in for the leak handler and tracker AppHelper's kind 24 builds (their library is not known from this code).
package leaks

import memory.LeakTracker

class LeakHandler(val tracker: LeakTracker, val kind: Int)

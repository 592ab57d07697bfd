// Stand-in for the leak tracker AppHelper's kind 24 wraps (its library is not known from this code).
package memory

interface LeakTracker

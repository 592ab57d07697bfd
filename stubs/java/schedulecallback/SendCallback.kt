// Stand-in for datatransport's TransportScheduleCallback (transport-api is not in this build): told whether an event was scheduled (null) or why not.
package schedulecallback

fun interface SendCallback {
    fun onSchedule(error: Exception?)
}

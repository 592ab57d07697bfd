// Stand-in for the request H.TaskRunnable kinds 0 and 1 hand to a processor (its library is not known from this code).
package camera

class RequestData

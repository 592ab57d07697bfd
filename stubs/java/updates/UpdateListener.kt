// Stand-in for a library's update listener type.
package updates

interface UpdateListener

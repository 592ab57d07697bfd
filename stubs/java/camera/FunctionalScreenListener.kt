// Stand-in for the listener MultiTaskRunnable kind 3 binds (nothing in this code creates one or calls a member of it).
package camera

interface FunctionalScreenListener

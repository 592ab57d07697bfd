// Stand-in for the option MultiTaskRunnable kind 1 binds (nothing in this code creates one or reads a member of it).
package options

class RichOption

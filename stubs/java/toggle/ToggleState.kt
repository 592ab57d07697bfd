// Stand-in for a library's on/off state holder.
package toggle

class ToggleState(@Volatile var enabled: Boolean)

// Stand-in for Balloon's ArrowOrientation as later releases name its sides (the served 1.4.0 says LEFT/RIGHT for START/END).
package tooltip

enum class ArrowDirection { BOTTOM, TOP, START, END }

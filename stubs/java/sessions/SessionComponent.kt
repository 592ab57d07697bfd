// Stand-in for Firebase sessions' component type, which a registrar hands out as is.
package sessions

interface SessionComponent

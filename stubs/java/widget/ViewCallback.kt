// Stand-in for a library interface AppHelper implements without overriding a member (its library is not known from this code).
package widget

interface ViewCallback

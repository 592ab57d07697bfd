// Stand-in for a library interface PlatformBridge implements without overriding a member (its library is not known from this code).
package result

interface ResultListener

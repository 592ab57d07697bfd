// Stand-in for the handler AppHelper's kind 3 keeps (its library is not known from this code).
package handlers

interface EventHandler

// Stand-in for the listener type and listener set AppHelper.updateListeners adds to and removes from (their library is not known from this code).
package changes

interface ChangeListener

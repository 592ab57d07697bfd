// Stand-ins for Firebase Auth's refresh task (firebase-auth is not served) and CameraX's package-private ListFuture: the refresher a task belongs to, and the completer a combined future was handed.
package core

import futures.Completer

class RefreshTask(val refresher: Any)

class ListFuture {
    var completer: Completer? = null
}

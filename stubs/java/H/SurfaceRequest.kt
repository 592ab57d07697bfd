// Stand-in for CameraX's SurfaceOutputImpl close-future state: the completer told when the output closes.
package H

import futures.ResultCallback

class SurfaceRequest {
    var closeCompleter: ResultCallback? = null
}

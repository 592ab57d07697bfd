// Stand-in for the clustering renderer's marker state (the maps utility library's marker cache
// and click handler), which only ValueHolder's marker callbacks read.
package app.mapview

class MapState(val markerClickHandler: ClickHandler?, val markerRegistry: Registry) {
    class ClickHandler(val controller: Any)

    class Registry(val markerInfos: HashMap<Any, Any> = HashMap())
}

// Stand-in for the map view host AppHelper's other info-window kinds hold (its library is not known from this code).
package mapview

interface MapViewHost

package app.jallelor

import com.garnelor.jallelor.model.InfoWindow

/** The view that shows a tapped marker's detail: its info window. */
interface MarkerDetailHost {
    fun showDetail(detail: InfoWindow)
}

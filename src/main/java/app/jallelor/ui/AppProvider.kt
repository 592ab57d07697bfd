package app.jallelor.ui

/**
 * The application that keeps the list of open activities, so they can be closed together.
 */
interface AppProvider {
    fun finishActivities()
}

package app.jallelor.ui

/** Implemented by the application that keeps the list of open activities. */
interface AppProvider {
    fun finishActivities()
}

// AppCompat's MenuPresenter.Callback and MenuBuilder under their R8 names.
package h

typealias y_2 = androidx.appcompat.view.menu.MenuPresenter.Callback

typealias m = androidx.appcompat.view.menu.MenuBuilder

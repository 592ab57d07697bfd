// Stand-in for the icon holder AppHelper's image-load callbacks read (its library is not known from this code).
package icons

class IconSource(val iconUrl: String?)

interface IconHolder {
    fun getIconSource(): IconSource
}

// The app's image-load listener under the R8 name the merged holder implements.
package i2

typealias i_2 = app.image.OnImageLoadListener

/*
 * Concrete row for Epoxy to generate a model from; all behaviour is inherited.
 */
package app.screen.rows

import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass
internal abstract class FilesInputRowModel : FilesInputBaseModel() {


}

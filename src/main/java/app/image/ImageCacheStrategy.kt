package app.image

/** How ImageUtils.loadImageInto scales an icon into its square. */
enum class ImageCacheStrategy { CENTER_INSIDE, FIT_CENTER, CENTER_CROP, CIRCLE_CROP }

// Stand-in for Fresco's AnimatedDrawableBackendImpl (animated-base is not served): the animated image and each frame's duration.
package animated

interface AnimatedImage {
    fun getFrameCount(): Int

    fun getLoopCount(): Int
}

class AnimatedDrawableBackend(val animatedImage: AnimatedImage, val frameDurationsMs: IntArray)

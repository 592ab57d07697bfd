// Stand-in for Fresco's AnimationInformation (animated-drawable is not served): frame count, frame durations and loop count of an animation.
package animation

interface AnimationInformation {
    fun getFrameCount(): Int

    fun getFrameDurationMs(frameNumber: Int): Int

    fun getLoopCount(): Int
}

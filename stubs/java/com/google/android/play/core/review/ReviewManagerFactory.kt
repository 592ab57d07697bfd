// Stand-in for Play's in-app review API (com.google.android.play:review), whose service can't be
// reached here: the review flow completes at once and each launch is counted, so a test can read it.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ReviewInfo internal constructor()

class ReviewManager internal constructor() {
    /** The activities a review flow was launched over. */
    val launches: MutableList<Activity> = ArrayList()

    fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(ReviewInfo())

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void?> {
        launches.add(activity)
        return Tasks.forResult(null)
    }
}

object ReviewManagerFactory {
    private val manager = ReviewManager()

    @JvmStatic
    fun create(context: Context): ReviewManager = manager
}

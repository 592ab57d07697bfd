/*
 * Receives a deep link, hands it to a DeepLinkRouter and closes immediately, so the activity never
 * shows any UI of its own. The router gets one route holding four patterns, each tied to a method
 * of DeepLinkUtils by name. Patterns under the internal segment go to launchDeepLinkFromApp and
 * the rest go to launchDeepLinkFromNotification. The brace placeholders carry the same names as
 * the keys those methods read from the bundle.
 */
package com.garnelor.jallelor.base.deeplink

import D4.Q3_2
import android.app.Activity
import android.os.Bundle
import routing.DeepLinkRoute
import routing.DeepLinkRouter
import u1.d_2
import java.util.Arrays
import java.util.Collections

open class DeepLinkActivity : Activity() {

    /**
     * Final, so subclasses cannot replace the routing.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeepLinkRouter(
            Arrays.asList(
                DeepLinkRoute(
                    Collections.unmodifiableList(
                        Arrays.asList(
                            d_2(
                                "voltra://voltra.example/internal/{deepLinkPathType}/{subPathType}",
                                DeepLinkUtils::class.java,
                                "launchDeepLinkFromApp",
                            ),
                            d_2(
                                "voltra://voltra.example/internal/{deepLinkPathType}",
                                DeepLinkUtils::class.java,
                                "launchDeepLinkFromApp",
                            ),
                            d_2(
                                "voltra://voltra.example/{deepLinkPathType}/{subPathType}",
                                DeepLinkUtils::class.java,
                                "launchDeepLinkFromNotification",
                            ),
                            d_2(
                                "voltra://voltra.example/{deepLinkPathType}",
                                DeepLinkUtils::class.java,
                                "launchDeepLinkFromNotification",
                            ),
                        )
                    ),
                    Q3_2.a(arrayOf("")),
                    emptyArray(),
                ),
            ),
        ).route(this)
        // Runs whether or not routing matched, so the activity always closes.
        finish()
    }
}

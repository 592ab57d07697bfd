/*
 * Wraps one untyped value and an integer tag, and exposes the value through many callback and
 * adapter interfaces. Each method casts the value to the type it needs and passes the call on to
 * it. The constructor used sets the tag: 14 for a map, 19 for a view group's overlay, 20 for a
 * content info, 21 for a string and 25 for a camera quirk's target range. Only toString reads the
 * tag. A method whose cast does not match the held value throws ClassCastException, so an instance
 * can only be used through the interfaces that fit what it holds. The last methods measure finder
 * and alignment patterns in a bit matrix held as the value.
 */
package app.core2

import android.content.ClipData
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Rational
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.view.PreviewView
import app.jallelor.JalleLorPresenter
import app.jallelor.MarkerDetailHost
import app.map.MapController
import app.map.MarkerInfo
import app.mapview.MapState
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.x4_2
import com.google.firebase.auth.FirebaseAuth
import com.garnelor.jallelor.model.InputTextField
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.view.JalleLorMapView
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import x.N

/**
 * value is mutable, so the object behind every cast can be swapped after construction, while type
 * is fixed once built.
 */
open class ValueHolder(var value: Any?, val type: Int) :
    C.c_2<Any?>,
    L7.f, M5.k_2,
    L4.d1_2,
    x.Z_2, H4.a_2, H4.b_2, Q4.i_2,
    q2.a_2,
    W8.e<Any?, Any?>,
    k8.c_2<Any?>,
    a4.I_2,
    h.y_2, i2.i_2, n0.e, E2.a_2, H4.e, z.l0_2 {
    companion object {
        @Volatile
        @JvmField
        var instance: ValueHolder? = null
    }

    constructor(value: Map<*, *>) : this(value, 14)

    /**
     * Keeps the group's overlay rather than the group itself, so later casts see the overlay
     * object.
     */
    constructor(value: ViewGroup) : this(value.overlay, 19)

    /**
     * The list argument is ignored; only the string is stored, under tag 21.
     */
    constructor(list: ArrayList<*>, value: String?) : this(value, 21)

    constructor(value: ContentInfo) : this(value, 20)

    override fun M(): Type = value as Type

    override fun K(status: Status) {
        when (status.statusCode) {
            // Only these four status codes call b() on the held object; any other code is ignored.
            17011, 17021, 17005, 17091 -> (value as M5.t_2).b()

            else -> {}
        }
    }

    /**
     * Reads and clears the pending value in one atomic step while holding the lock on that same
     * reference, so a concurrent caller finds null and does nothing. G() runs only when a value
     * was pending and differs from D(): pending 5 with D() 3 calls G(), but pending 3 with D() 3
     * does not.
     */
    fun releaseIfChanged() {
        val capture = (value as N)
        synchronized(capture.p) {
            val pending = capture.p.getAndSet(null) as Int?
            if (pending != null && pending != capture.D()) {
                capture.G()
            }
        }
    }

    override fun C(): z.J_2 = value as z.J_2

    override fun T(): Boolean = true
    override fun R(result: Y3.b_2, api: Z3.e, optional: Boolean) {

    }

    override fun A(cause: Int) {

    }

    /**
     * Always throws, whatever call is passed.
     */
    override fun N(call: a4.d_2): a4.d_2 {
        throw IllegalStateException("GoogleApiClient is not connected yet.")
    }

    /**
     * Wraps the incoming call, registers a W3.h_2 around the wrapper with tag 9 on the original
     * call, and returns the wrapper rather than the original.
     */
    override fun U(call: W8.u_2<Any?>): Any {
        val wrapperCall = W8.g_2(call)
        call.r(W3.h_2(wrapperCall, 9))
        return wrapperCall
    }

    override fun G(): Any {
        // Reads seven fields of the held X3.a_2 in the fixed order c, v, w, x, y, z, X; the
        // constructor's parameter order depends on this sequence.
        return V1.o_2(
            (value as X3.a_2).c as Y1.b_2,
            (value as X3.a_2).v as Y1.b_2,
            (value as X3.a_2).w as Y1.b_2,
            (value as X3.a_2).x as Y1.b_2,
            (value as X3.a_2).y as V1.k_2,
            (value as X3.a_2).z as V1.k_2,
            (value as X3.a_2).X as c2.u_2
        )
    }

    override fun V(o: Any?) {
        // A null response throws before anything reaches the held observer.
        if (o == null) {
            throw NullPointerException("response == null")
        }
        val result = X8.d_2(0)
        (value as k8.c_2<Any?>).V(result)
    }

    /**
     * With a non-null error, V then n() are called on the held observer. A null error becomes an
     * NPE that the catch passes to observer.b. If that also throws, both throwables go to n8.b_2
     * and its result to D4.e4_2.b, and the method returns without calling n().
     */
    override fun b(e: Throwable?) {
        val observer = value as k8.c_2<Any?>
        try {
            if (e == null) {
                throw NullPointerException("error == null")
            } else {
                val result = X8.d_2(0)
                observer.V(result)
            }
        } catch (e2: Throwable) {
            try {
                observer.b(e2)
            } catch (e3: Throwable) {
                D4.o3_2.a(e3)
                D4.e4_2.b(n8.b_2(e2, e3))

            }
            return
        }
        observer.n()
    }

    override fun j(disposable: m8.b_2) {
        (value as k8.c_2<Any?>).j(disposable)

    }

    /**
     * If the completer throws while taking the result, the same completer is failed with that
     * throwable instead.
     */
    override fun a(result: Any?) {
        val completer = value as T.i_2
        try {
            completer.a(result)
        } catch (t: Throwable) {
            completer.b(t)
        }
    }

    override fun n() {
        (value as k8.c_2<Any?>).n()
    }

    override fun onCanceled() {
        (value as Q4.m).a.p()
    }

    override fun onImageLoaded(bitmap: Bitmap) {
        ((value as InputTextField).iconUrl)
    }

    override fun onLoadImageFailed() {
        ((value as InputTextField).iconUrl)
    }

    /**
     * B and w build the same view from the held controller and the marker.
     */
    override fun B(marker: J4.g_2): View {
        return MapController.buildInfoView(value as MapController, marker)
    }

    override fun w(marker: J4.g_2): View {
        return MapController.buildInfoView(value as MapController, marker)
    }

    /**
     * c4.G_2.j is applied to the token and then the user before the token is stored on the user.
     * The held M5.t_2, the user and the token then go to FirebaseAuth.e with two true flags.
     */
    override fun Q(token: x4_2, user: M5.u_2) {
        c4.G_2.j(token)
        c4.G_2.j(user)
        user.c = token
        FirebaseAuth.e(value as M5.t_2, user, token, true, true)

    }

    override fun onOpenSubMenu(menu: h.m): Boolean {
        // Only the root menu is reported; a submenu still returns true but triggers no callback.
        if (menu === menu.rootMenu) {
            val delegate = value as d.w_2
            if (delegate.A0) {
                val callback = delegate.g0.callback
                // The callback gets id 108 only when A0 is set, a callback exists and L0 is clear.
                if (callback != null && !delegate.L0) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    /**
     * A closing submenu is traced to its root, and the panel whose h is that root, by identity, is
     * looked up in G0. For a submenu, q runs with the parent and s with closeAll forced true. For
     * a root menu, closeAll is passed through. If no panel matches, nothing happens.
     */
    override fun onCloseMenu(menu: h.m, closeAll: Boolean) {
        var currentMenu = menu
        val parentDetails = menu.rootMenu
        val parent = parentDetails !== currentMenu
        if (parent) currentMenu = parentDetails
        val menuState = value as d.w_2
        val items = menuState.G0
        // A null G0 gives a count of 0, so the loop is skipped and foundItem stays null.
        val itemCount = if (items != null) items.size else 0
        var foundItem: d.v? = null
        for (i in 0 until itemCount) {
            val item = items!![i]
            if (item != null && item.h === currentMenu) {
                foundItem = item
                break
            }
        }
        if (foundItem != null) {
            if (parent) {
                menuState.q(foundItem.a, foundItem, parentDetails)
                menuState.s(foundItem, true)
            } else {
                menuState.s(foundItem, closeAll)
            }
        }

    }

    override fun v(s: String?, bundle: Bundle?) {
        // TextUtils.isEmpty is true for both null and "", so only those reach the N call with
        // "auto" and "_err"; any other s throws.
        if (!TextUtils.isEmpty(s)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        (value as L4.w0_2).N("auto", "_err", bundle)
    }

    override fun u(bundle: Bundle?) {

    }

    override fun x() {
        value as D2.c_2
    }

    /**
     * Logs this holder's and the reference's identity hash codes in hex, the referenced object's
     * class name or a placeholder when it is null, and e's stack trace or an empty string.
     */
    override fun z(reference: E2.d_2<Any>, e: Throwable?) {
        value as D2.c_2
        val referenced = reference.a()
        val typeName = if (referenced != null) referenced.javaClass.name else "<value is null>"
        B2.a_2.j(
            "Fresco",
            "Finalized without closing: %x %x (type = %s).\nStack:\n%s",
            System.identityHashCode(this),
            System.identityHashCode(reference),
            typeName,
            if (e == null) "" else Log.getStackTraceString(e)
        )
    }

    /**
     * These four accessors assume the value is a ContentInfo, as the tag-20 constructor stores.
     */
    override fun getSource(): Int = (value as ContentInfo).source

    override fun q(): ClipData = (value as ContentInfo).clip

    override fun P(): Int = (value as ContentInfo).flags

    override fun S(): ContentInfo = value as ContentInfo

    override fun toString(): String {
        // Only tags 20 and 18 get custom text; every other tag falls back to the default Object
        // form.
        return when (type) {
            20 -> "ContentInfoCompat{" + value + "}"
            18 -> super.toString() + "{fragment=" + value + "}"
            else -> super.toString()
        }
    }

    override fun D() {
        // Calls n() on every client in the map f, then resets n.k0 to an immutable empty set.
        for (client in ((value as a4.K_2).f.values as Iterable<Z3.c_2>)) {
            client.n()
        }
        (value as a4.K_2).n.k0 = Collections.emptySet()
    }

    override fun L() {
        val t = (value as a4.K_2)
        // While lock a is held, k is replaced with a fresh a4.B_2 built from the holder's fields,
        // D() runs on it and every waiter on condition b is woken. The unlock sits in finally, so
        // an exception from D() still releases the lock.
        t.a.lock()
        try {
            t.k = a4.B_2(
                t,
                t.h,
                t.i,
                t.d,
                t.j,
                t.a,
                t.c
            )
            t.k.D()
            t.b.signalAll()
        } finally {
            t.a.unlock()
        }
    }

    override fun e() {
        val map = value as JalleLorMapView
        map.TAG
        Objects.toString(map.cameraTarget)
    }

    override fun t() {
        (value as JalleLorMapView).zoomLevel = 18.7
    }

    /**
     * Consumes the click only when a click handler is set. The marker's info comes from the
     * registry keyed by marker. The first OnClickEvent among its events, if any, goes to the
     * presenter with the marker id, or "" when the id is null. A detail is shown only when
     * showsDetail is true and detail is non-null.
     */
    override fun H(marker: J4.g_2): Boolean {
        var consumed = false
        val clickHandler = (value as MapState).markerClickHandler
        if (clickHandler != null) {
            val markerTag =
                ((value as MapState).markerRegistry.markerInfos as HashMap<*, *>)[marker] as MarkerInfo
            val presenter = (clickHandler.controller as MapController).presenter as JalleLorPresenter
            val onClickEvent =
                markerTag.events?.find { it is OnClickEvent } as OnClickEvent?
            onClickEvent?.let {
                presenter.onClick(
                    markerTag.id ?: "",
                    it.action,
                    null,
                    it.tracking
                )
            }
            if (markerTag.showsDetail) {
                markerTag.detail?.let { (presenter.markerDetailHost() as MarkerDetailHost).showDetail(it) }
            }
            consumed = true
        }
        return consumed
    }

    /**
     * Keeps the quirk's target range, or null when quirk r finds no such quirk, under tag 25.
     */
    constructor(quirks: W3.h_2) : this(
        (quirks.r(AeFpsRangeLegacyQuirk::class.java) as AeFpsRangeLegacyQuirk?)?.targetAeFpsRange,
        25
    )

    /**
     * Tag 3 holds null; every other tag starts with an empty HashSet.
     */
    constructor(type: Int) : this(
        if (type != 3) {
            HashSet<Any?>()
        } else {
            null
        }, type
    )

    override fun W(
        request: x.k0_2
    ) {
        // When B4.v.b() is false, the whole call is posted again to the executor from the
        // preview's context and returns at once. The rest runs only when that check is true.
        if (!B4.v.b()) {
            val executor: Executor = d0.e.e((value as PreviewView).context)
            executor.execute(C.j_2(
                    13,
                    this, request
                ))
            return
        }
        D4.a4_2.c(3, "PreviewView")
        val camera = request.d

        (value as PreviewView).g0 = camera.j()
        val meteringFactory = (value as PreviewView).f0
        val rect = camera.m().f()
        Rational(rect.width(), rect.height())
        synchronized(meteringFactory) {
            meteringFactory.b = rect
        }
        request.b(
            d0.e.e((value as PreviewView).context),
            H.c_2(this, camera, request, 4)
        )

        val preview = value as PreviewView
        // A new implementation is installed when the current one is not an M.t_2 or when preview.b
        // asks for one. If b is true, an M.v is built with i false and a fresh reference;
        // otherwise an M.t_2 is built. An existing M.t_2 is kept when b is false.
        if (preview.v_2 !is M.t_2 ||
            preview.b(request, preview.c)
        ) {
            val implementation: M.k_2
            if (preview.b(request, preview.c)) {
                val surfaceImplementation = M.v(preview, preview.previewTransform)
                surfaceImplementation.i = false
                surfaceImplementation.k = AtomicReference()
                implementation = surfaceImplementation
            } else {
                implementation = M.t_2(preview, preview.previewTransform)
            }
            preview.v_2 = implementation
        }

        val cameraInfo = camera.j()
        val streamStateData = preview.previewStreamState
        val currentImplementation = preview.v_2
        // The observer is filled in and x is seeded from the stream state's current value before
        // it is published to e0 and registered on camera.k(), so it starts from the present state.
        val streamObserver = M.d_2()
        streamObserver.c = false
        streamObserver.v = cameraInfo
        streamObserver.w = streamStateData
        streamObserver.y = currentImplementation
        synchronized(streamObserver) {
            streamObserver.x = streamStateData.value as M.j_2?
        }

        preview.e0.set(streamObserver)

        camera.k().m(d0.e.e(preview.context), streamObserver)

        // Starts the chosen implementation with a callback holding this holder, the observer and
        // the camera.
        preview.v_2.e(request, H.c_2(this, streamObserver, camera, 5))

        // indexOfChild returns -1 when w is absent, so w is added only once across repeated calls.
        if (preview.indexOfChild(preview.w) == -1) {
            preview.addView(preview.w)

        }

    }

    fun buildComponent(): I3.c_2 {
        // A null value throws IllegalStateException naming the Context class.
        val context =
            this.value as Context?
                ?: throw IllegalStateException(
                    Context::class.java.canonicalName + " must be set"
                )
        val componentBuilder = I3.c_2()
        // Providers are built in dependency order: c, the context module v, w from v, x from a
        // second module over v, and finally y from c, w, x and the binder. Each K3.a_2.a wrap is
        // made once per build.
        componentBuilder.c = K3.a_2.a(I3.e.a)
        val contextModule = K3.c_2(
            context,
            0
        )
        componentBuilder.v = contextModule
        componentBuilder.w =
            K3.a_2.a(
                J3.g_2(
                    contextModule,
                    J3.e(
                        contextModule,
                        0
                    )
                )
            )
        // x is built once and the same instance is passed to each part of y below.
        val sharedModule =
            K3.a_2.a(
                K3.c_2(
                    J3.e(
                        componentBuilder.v,
                        1
                    ), 1
                )
            )
        componentBuilder.x = sharedModule
        // One binder instance is shared by all three parts below
        val binder = I3.j_2(
            componentBuilder.v,
            sharedModule,
            I3.f(1), 1
        )
        componentBuilder.y =
            K3.a_2.a(
                I3.j_2(
                    L3.b_2(
                        componentBuilder.c,
                        componentBuilder.w,
                        binder, sharedModule,
                        sharedModule
                    ),
                    M3.i_2(
                        componentBuilder.v,
                        componentBuilder.w,
                        sharedModule,
                        binder, componentBuilder.c,
                        sharedModule
                    ),
                    M3.k_2(
                        componentBuilder.c,
                        sharedModule,
                        binder, sharedModule
                    ), 0

                )
            )
        return componentBuilder
    }

    /**
     * <p>Estimates module size based on two finder patterns -- it uses
     * [computeBlackWhiteRunBothWays] to figure the
     * width of each, measuring along the axis between their centers.</p>
     */
    fun calculateModuleSizeOneWay(pattern: h7.c_2, otherPattern: h7.c_2): Float {
        val moduleSizeEst1 = computeBlackWhiteRunBothWays(
            pattern.a.toInt(), pattern.b.toInt(),
            otherPattern.a.toInt(), otherPattern.b.toInt()
        )
        val moduleSizeEst2 = computeBlackWhiteRunBothWays(
            otherPattern.a.toInt(), otherPattern.b.toInt(),
            pattern.a.toInt(), pattern.b.toInt()
        )
        // If one direction gives NaN, the other alone is divided by 7; if both are NaN, the result
        // is NaN. For example, estimates of 28 and 30 give 58/14, about 4.14.
        return if (moduleSizeEst1.isNaN()) {
            moduleSizeEst2 / 7.0f
        } else if (moduleSizeEst2.isNaN()) {
            moduleSizeEst1 / 7.0f
        } else {
            // Average them, and divide by 7 since we've counted the width of 3 black modules,
            // and 1 white and 1 black module on either side. Ergo, divide sum by 14.
            (moduleSizeEst1 + moduleSizeEst2) / 14.0f
        }
    }

    /**
     * This method traces a line from a point in the image, in the direction towards another point.
     * It begins in a black region, and keeps going until it finds white, then black, then white again.
     * It reports the distance from the start to this point.
     *
     *
     * This is used when figuring out how wide a finder pattern is, when the finder pattern
     * may be skewed or rotated.
     */
    fun computeBlackRunLength(
        startX: Int,
        startY: Int,
        endX: Int,
        endY: Int
    ): Float {
        // Mild variant of Bresenham's algorithm
        val steep = Math.abs(endY - startY) > Math.abs(endX - startX)
        var fromX = startX
        var fromY = startY
        var toX = endX
        var toY = endY
        // Swapping the axes for steep lines makes x the major axis, so each step moves x by one
        // and y by at most one. realX and realY undo the swap when reading pixels.
        if (steep) {
            var temp = fromX
            fromX = fromY
            fromY = temp
            temp = toX
            toX = toY
            toY = temp
        }
        val dx = Math.abs(toX - fromX)
        val dy = Math.abs(toY - fromY)
        // Starting error at -dx/2 spreads the y steps evenly. With dx 4 and dy 2, error runs 0, 2,
        // 0, 2, so y moves on the second and fourth steps.
        var error = -dx / 2
        val xStep = if (fromX < toX) 1 else -1
        val yStep = if (fromY < toY) 1 else -1

        // In black pixels, looking for white, first or second time.
        var state = 0
        // Loop up until x == toX, but not beyond
        val xLimit = toX + xStep
        var x = fromX
        var y = fromY
        while (x != xLimit) {
            val realX = if (steep) y else x
            val realY = if (steep) x else y

            // Does current pixel mean we have moved white to black or vice versa?
            // Scanning black in state 0,2 and white in state 1, so if we find the wrong
            // color, advance to next state or end if we are in state 2 already
            if ((state == 1) == (value as P6.b_2).b(realX, realY)) {
                if (state == 2) {
                    // Measured in swapped coordinates, but the Euclidean distance is the same
                    // either way.
                    val runX = x - fromX
                    val runY = y - fromY
                    return Math.sqrt((runY * runY + runX * runX).toDouble()).toFloat()
                }
                state++
            }
            error += dy
            if (error > 0) {
                // Stops when y has already reached toY rather than step past the end; the state
                // then decides the result below.
                if (y == toY) {
                    break
                }
                y += yStep
                error -= dx
            }
            x += xStep
        }
        // Found black-white-black; give the benefit of the doubt that the next pixel outside the image
        // is "white" so this last point at (toX+xStep,toY) is the right ending. This is really a
        // small approximation; (toX+xStep,toY+yStep) might be really correct. Ignore this.
        return if (state != 2) {
            // NaN means the full black-white-black sequence did not appear before the end point.
            Float.NaN
        } else {
            val runX = xLimit - fromX
            val runY = toY - fromY
            Math.sqrt((runY * runY + runX * runX).toDouble()).toFloat()
        }
    }

    /**
     * Attempts to locate an alignment pattern in a limited region of the image, which is
     * guessed to contain it.
     *
     * @param overallEstModuleSize estimated module size so far
     * @param allowanceFactor number of pixels in all directions to search from the center
     * @param estAlignmentX x coordinate of center of area probably containing alignment pattern
     * @param estAlignmentY y coordinate of above
     * @return the first confirmed pattern, or else the first candidate seen
     * @throws L6.h_2 if the region is too small or holds no candidate
     */
    @Throws(L6.h_2::class)
    fun findAlignmentPattern(overallEstModuleSize: Float, allowanceFactor: Float, estAlignmentX: Int, estAlignmentY: Int): h7.a_2 {
                // Look for an alignment pattern (3 modules in size) around where it
                // should be
                val allowance = (allowanceFactor * overallEstModuleSize).toInt()
                // The allowance scales with module size: a factor of 15 with modules of 4 gives 60
                // pixels, clipped to the image width c and height v.
                val alignmentAreaLeftX = Math.max(0, estAlignmentX - allowance)
                val image = value as P6.b_2
                val alignmentAreaWidth = Math.min(image.c - 1, estAlignmentX + allowance) - alignmentAreaLeftX
                // The area must span at least three modules, the size of the pattern.
                if (alignmentAreaWidth < overallEstModuleSize * 3) {
                    throw L6.h_2.w
                }

                val alignmentAreaTopY = Math.max(0, estAlignmentY - allowance)
                val alignmentAreaHeight = Math.min(image.v - 1, estAlignmentY + allowance) - alignmentAreaTopY
                if (alignmentAreaHeight < overallEstModuleSize * 3) {
                    throw L6.h_2.w
                }

                val alignmentFinder = h7.b_2(
                        image,
                        alignmentAreaLeftX,
                        alignmentAreaTopY,
                        alignmentAreaWidth,
                        alignmentAreaHeight,
                        overallEstModuleSize)
                val startX = alignmentFinder.c
                val maxJ = alignmentFinder.e + startX
                val height = alignmentFinder.f
                val middleI = height / 2 + alignmentFinder.d
                val stateCount = IntArray(3)
                // Scan rows outward from the middle, alternating below and above it
                for (iGen in 0 until height) {
                    // Rows are visited outward from the middle, alternating. With middleI 10, iGen
                    // 0, 1, 2, 3, 4 visits rows 10, 9, 11, 8, 12.
                    val i = (if ((iGen and 1) == 0) (iGen + 1) / 2 else -((iGen + 1) / 2)) + middleI
                    stateCount[0] = 0
                    stateCount[1] = 0
                    stateCount[2] = 0
                    var j = startX
                    // Skip leading white pixels
                    while (j < maxJ && !alignmentFinder.a.b(j, i)) {
                        j++
                    }
                    // stateCount holds the white, black and white run lengths. Leading white was
                    // skipped, so the first white count starts at 0 on each row.
                    var currentState = 0
                    while (j < maxJ) {
                        if (alignmentFinder.a.b(j, i)) {
                            if (currentState == 1) {
                                stateCount[1]++
                            } else if (currentState == 2) {
                                // When the three runs pass check a, b may return a confirmed
                                // pattern that ends the search; otherwise scanning goes on.
                                if (alignmentFinder.a(stateCount)) {
                                    val confirmed = alignmentFinder.b(stateCount, i, j)
                                    if (confirmed != null) {
                                        return confirmed
                                    }
                                }
                                // Shifts the window: the trailing white run becomes the leading
                                // one, and the current black pixel starts a new black run.
                                stateCount[0] = stateCount[2]
                                stateCount[1] = 1
                                stateCount[2] = 0
                                currentState = 1
                            } else {
                                currentState++
                                stateCount[currentState]++
                            }
                        } else {
                            if (currentState == 1) {
                                currentState++
                            }
                            stateCount[currentState]++
                        }
                        j++
                    }
                    // A run that reaches the right edge is checked with maxJ as its end column.
                    if (alignmentFinder.a(stateCount)) {
                        val confirmed = alignmentFinder.b(stateCount, i, maxJ)
                        if (confirmed != null) {
                            return confirmed
                        }
                    }
                }
                // If no row confirms a pattern, the first entry of the finder's candidate list is
                // returned, and an empty list throws.
                val possibleCenters = alignmentFinder.b
                if (possibleCenters.isEmpty()) {
                    throw L6.h_2.w
                }
                return possibleCenters[0] as h7.a_2
    }

    /**
     * Measures the black-white-black run from the given point towards the other point and also
     * in the opposite direction, keeping the opposite end inside the image.
     */
    fun computeBlackWhiteRunBothWays(
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Float {
        var endWhiteRunX = toX
        var endWhiteRunY = toY
        val result = computeBlackRunLength(fromX, fromY, endWhiteRunX, endWhiteRunY)
        val image = value as P6.b_2

        // Now count other way -- don't run off image though of course
        var scale = 1.0f
        // Mirrors the target through the start point. With fromX 5 and toX 20, otherToX is -10, so
        // scale becomes 5/15 and x is clamped to 0. With fromY 50 and toY 80, otherToY is then 50
        // - 30/3 = 40.
        var otherToX = fromX - (endWhiteRunX - fromX)
        if (otherToX < 0) {
            scale = fromX.toFloat() / (fromX - otherToX)
            otherToX = 0
        } else if (otherToX >= image.c) {
            scale = (image.c - 1 - fromX).toFloat() / (otherToX - fromX)
            otherToX = image.c - 1
        }
        var otherToY = (fromY - (endWhiteRunY - fromY) * scale).toInt()

        // The y clamp rescales x by the same factor, so the shortened reverse ray keeps the
        // mirrored direction.
        scale = 1.0f
        if (otherToY < 0) {
            scale = fromY.toFloat() / (fromY - otherToY)
            otherToY = 0
        } else if (otherToY >= image.v) {
            scale = (image.v - 1 - fromY).toFloat() / (otherToY - fromY)
            otherToY = image.v - 1
        }
        otherToX = (fromX + (otherToX - fromX) * scale).toInt()

        // Middle pixel is double-counted this way; subtract 1
        return result + computeBlackRunLength(fromX, fromY, otherToX, otherToY) - 1.0f
    }

    /**
     * Fails the held completer with the given exception.
     */
    override fun F(exception: Throwable) {
       (value as T.i_2).b(exception)

    }
}

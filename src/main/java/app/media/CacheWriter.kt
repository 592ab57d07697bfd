/*
 * Wraps one target object, picked by the constructor used, and implements many callback interfaces
 * on top of it, each method casting target to the type it needs. A method called on an instance
 * built with a different constructor fails with ClassCastException. The ByteBuffer methods b, e
 * and h share that buffer's position, so their calls consume bytes in order. The file cache path
 * runs from writeToCache through buildCacheFileName and getNetworkCacheDir, and all of it needs a
 * target of type F_2 whose v field is a Context. The kind field only changes behaviour inside c.
 */
package app.media

import A4.n_2
import B8.l_2
import C4.b4
import D4.K2_2
import H1.b_2
import J4.k_2
import L4.d1_2
import N1.o_2
import N1.s_2
import S1.h_2
import T.i_2
import W8.M_2
import W8.f
import a4.m
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import c2.j_2
import c4.G_2
import c4.r_2
import com.google.android.gms.internal.measurement.Z0_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.garnelor.jallelor.model.InputTextField
import d.w_2
import i.q1
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import java.util.UUID
import java.util.concurrent.TimeoutException
import n0.A0_2
import n0.I_2
import n0.L_2
import n0.o0_2
import n0.q0_2
import n0.r0_2
import n0.s0_2
import n0.v
import q.F_2
import t5.g_2
import x.B_2
import app.jallelor.ui.C_2
import z.B0_2
import z.C0_2
import z.E0_2
import z.Q_2
import z.a0_2
import z.b0_2
import z.f0_2

class CacheWriter : d1_2, v, f, Z4.a_2, j_2, m, h2.a_2, i.m, o3.j_2, H4.d_2, B0_2, L7.f, C.c_2 {
    /**
     * Set by every constructor except the b0_2 one, which gets 23 from initImageAnalysisConfig;
     * only c reads it, treating 8 and 12 specially and every other value as the g_2 case.
     */
    @JvmField
    var kind = 0

    /**
     * Holds the single object every method casts to; constructors that match no case leave it
     * null.
     */
    @JvmField
    var target: Any? = null

    /**
     * The caller supplies both values, so nothing checks that target matches the kind-specific
     * casts used later in c.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        target = value
    }

    constructor(source: n4.a_2) {
        kind = 1
        // The source goes through G_2.j before it is stored.
        G_2.j(source)
        target = source
    }

    constructor(
        googleMap: Z0_2,
        zonePolygon: ArrayList<LatLng>,
        holes: ArrayList<*>?,
        strokeColor: String,
        strokeWidth: Double,
        fillColor: String,
        zIndex: Int,
        id: String,
        clickable: Boolean
    ) {
        // The two branches build the same options from zonePolygon, colours, width, zIndex and
        // clickable; only the second also sends holes after the polygon exists.
        kind = 7
        if (holes == null) {
            val options = k_2()
            options.Z = clickable
            for (point in zonePolygon) {
                options.c.add(point)
            }
            options.x = C_2.t(strokeColor, true)
            options.w = strokeWidth.toFloat()
            options.y = C_2.t(fillColor, true)
            options.z = zIndex
            // The polygon is stored in target before the hole call, so the id at the end is set on
            // the same object whichever branch runs.
            val polygon = googleMap.b(options)
            target = polygon
            polygon.a(id)
        } else {
            val options = k_2()
            options.Z = clickable
            for (point in zonePolygon) {
                options.c.add(point)
            }
            options.x = C_2.t(strokeColor, true)
            options.w = strokeWidth.toFloat()
            options.y = C_2.t(fillColor, true)
            options.z = zIndex
            val polygon = googleMap.b(options)
            target = polygon
            // Hand the hole list to the polygon delegate over its binder
            try {
                val delegate: A4.a_2 = polygon.a as n_2
                val parcel = delegate.a0()
                parcel.writeList(holes)
                // The hole list goes out with transaction code 5; a RemoteException comes back as
                // l_2 carrying that same 5, so polygon.a(id) is skipped when the call fails.
                delegate.d0(parcel, 5)
            } catch (e: RemoteException) {
                throw l_2(5, e)
            }
            polygon.a(id)
        }
    }

    constructor(handler: Handler) {
        kind = 5
        // N1.f wraps the handler; deliverResponse later runs tasks through this wrapper.
        target = N1.f(handler, 0)
    }

    constructor(buffer: ByteBuffer) {
        kind = 11
        target = buffer
        // Only the buffer's own multi-byte reads use this order; e and h read single bytes and
        // combine them by hand.
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds other than 13, 21 and 23 leave target null. For 21 the lookup result may be null,
        // since the cast is to a nullable type.
        when (kind) {
            13 -> target = K2_2.a(Looper.getMainLooper())
            21 -> target = t.a_2.a.r(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
            23 -> initImageAnalysisConfig(b0_2.b())
        }
    }

    constructor(config: b0_2) {
        // Kind is not set here because initImageAnalysisConfig sets it to 23.
        initImageAnalysisConfig(config)
    }

    // Checks the configured target class and fills in the image analysis defaults
    private fun initImageAnalysisConfig(config: b0_2) {
        kind = 23
        target = config
        // The existing class option is read before it is overwritten below; in the other order, a
        // conflicting class would be lost silently instead of raising an error.
        val targetClassOption = D.m.d
        var targetName: Any? = null
        var targetClass: Any? = null
        try {
            // A missing option makes m throw IllegalArgumentException, which is caught so the
            // option counts as unset.
            targetClass = config.m(targetClassOption)
        } catch (e: IllegalArgumentException) {
        }
        val configuredClass = targetClass as Class<*>?
        if (configuredClass != null && configuredClass != B_2::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $configuredClass")
        }
        (target as b0_2).j(C0_2.b0, E0_2.IMAGE_ANALYSIS)
        val bundle = target as b0_2
        bundle.j(D.m.d, B_2::class.java)
        try {
            targetName = bundle.m(D.m.b)
        } catch (e: IllegalArgumentException) {
        }
        // An existing name is kept. Otherwise one like B_2's canonical name, a hyphen and a random
        // UUID is stored, so each unnamed config gets a distinct name.
        if (targetName == null) {
            val name = B_2::class.java.canonicalName + "-" + UUID.randomUUID()
            bundle.j(D.m.b, name)
        }
    }

    override fun F(e: Throwable) {
        // Only a timeout fails the completer; any other error finishes it with an empty list.
        val isTimeout = e is TimeoutException
        val completer = target as i_2
        if (isTimeout) {
            completer.b(e)
        } else {
            completer.a(Collections.emptyList<Any?>())
        }
    }

    override fun a(o: Any?) {
        val list = o as List<*>
        // The completer gets its own ArrayList, so later changes to the incoming list do not reach
        // it.
        val copy = ArrayList(list)
        (target as i_2).a(copy)
    }

    override fun b(l1: Long): Long {
        val v1 = target as ByteBuffer
        // Skips at most the bytes left: with 10 remaining and l1 = 20 the position moves by 10 and
        // 10 is returned.
        val i2 = Math.min(v1.remaining().toLong(), l1).toInt()
        v1.position(v1.position() + i2)
        return i2.toLong()
    }

    override fun c(view: View, insets: A0_2): A0_2 {
        when (kind) {
            8 -> {
                var result: A0_2? = insets
                val appBarLayout = target as AppBarLayout
                // When the bar does not fit system windows, null is stored instead of the insets,
                // so inset changes stop reaching it.
                if (!appBarLayout.fitsSystemWindows) {
                    result = null
                }
                // Draw and layout work happens only when the stored value actually changes; the
                // insets are always passed on unconsumed.
                if (!Objects.equals(appBarLayout.e0, result)) {
                    appBarLayout.e0 = result
                    appBarLayout.setWillNotDraw(!(appBarLayout.s0 != null && appBarLayout.topInset > 0))
                    appBarLayout.requestLayout()
                }
                return insets
            }
            12 -> {
                var result = insets
                val insetTop = insets.d()
                val delegate = target as w_2
                var newTop = insets.d()
                val contentRoot = delegate.q0
                var showGuard: Boolean
                if (contentRoot != null && contentRoot.layoutParams is ViewGroup.MarginLayoutParams) {
                    val layoutParams = delegate.q0.layoutParams as ViewGroup.MarginLayoutParams
                    var layoutChanged: Boolean
                    // When q0 is not shown, this branch is skipped; a non-zero top margin is reset
                    // to 0 and the guard is hidden.
                    if (delegate.q0.isShown) {
                        if (delegate.X0 == null) {
                            delegate.X0 = Rect()
                            delegate.Y0 = Rect()
                        }
                        val rect = delegate.X0
                        val localRect = delegate.Y0
                        // The rect starts as the raw insets; the reflective call in q1.a may
                        // rewrite it, and any exception it throws is ignored, so the raw values
                        // are used then.
                        rect.set(insets.b(), insets.d(), insets.c(), insets.a())
                        val subDecor = delegate.v0
                        val fitSystemWindows = q1.a
                        if (fitSystemWindows != null) {
                            try {
                                fitSystemWindows.invoke(subDecor, rect, localRect)
                            } catch (e: Exception) {
                            }
                        }
                        val top = rect.top
                        val left = rect.left
                        val right = rect.right
                        val rootInsets = L_2.a(delegate.v0)
                        val leftInset = if (rootInsets == null) 0 else rootInsets.b()
                        val rightInset = if (rootInsets == null) 0 else rootInsets.c()
                        // The margins are written, and the layout is changed, only if top, left or
                        // right differ, which avoids extra layout passes.
                        if (layoutParams.topMargin == top && layoutParams.leftMargin == left
                            && layoutParams.rightMargin == right
                        ) {
                            layoutChanged = false
                        } else {
                            layoutParams.topMargin = top
                            layoutParams.leftMargin = left
                            layoutParams.rightMargin = right
                            layoutChanged = true
                        }
                        val context = delegate.f0
                        // The guard view is created only once, the first time top is positive;
                        // after that only its height and side margins are kept in step with the
                        // content margins and root insets.
                        if (top > 0 && delegate.x0 == null) {
                            delegate.x0 = View(context)
                            delegate.x0.visibility = 8
                            val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                            params.leftMargin = leftInset
                            params.rightMargin = rightInset
                            delegate.v0.addView(delegate.x0, -1, params)
                        } else {
                            val statusGuard = delegate.x0
                            if (statusGuard != null) {
                                val guardParams = statusGuard.layoutParams as ViewGroup.MarginLayoutParams
                                val height = guardParams.height
                                val topMargin = layoutParams.topMargin
                                if (height != topMargin || guardParams.leftMargin != leftInset
                                    || guardParams.rightMargin != rightInset
                                ) {
                                    guardParams.height = topMargin
                                    guardParams.leftMargin = leftInset
                                    guardParams.rightMargin = rightInset
                                    delegate.x0.layoutParams = guardParams
                                }
                            }
                        }
                        val statusGuard = delegate.x0
                        showGuard = statusGuard != null
                        if (showGuard && statusGuard.visibility != 0) {
                            val guard = delegate.x0
                            // 0x2000: light status bar requested
                            guard.setBackgroundColor(
                                if ((guard.windowSystemUiVisibility and 0x2000) != 0)
                                    d0.b_2.a(context, 2131099654) else d0.b_2.a(context, 2131099653)
                            )
                        }
                        // When C0 is false and the guard is showing, the top inset is used up
                        // here: with a top of 63 the insets passed on get a top of 0.
                        if (!delegate.C0 && showGuard) {
                            newTop = 0
                        }
                    } else if (layoutParams.topMargin != 0) {
                        layoutParams.topMargin = 0
                        showGuard = false
                        layoutChanged = true
                    } else {
                        layoutChanged = false
                        showGuard = false
                    }
                    if (layoutChanged) {
                        delegate.q0.layoutParams = layoutParams
                    }
                } else {
                    showGuard = false
                }
                val statusGuard = delegate.x0
                if (statusGuard != null) {
                    statusGuard.visibility = if (!showGuard) 8 else 0
                }
                // New insets are built only if the top changed, using the builder for SDK 30+, 29
                // or older, with left, right and bottom copied from the input.
                if (insetTop != newTop) {
                    val left = insets.b()
                    val right = insets.c()
                    val bottom = insets.a()
                    val sdk = Build.VERSION.SDK_INT
                    val builder: s0_2 = if (sdk >= 30) {
                        r0_2(insets)
                    } else if (sdk >= 29) {
                        q0_2(insets)
                    } else {
                        o0_2(insets)
                    }
                    builder.g(f0.c_2.b(left, newTop, right, bottom))
                    result = builder.b()
                }
                // The result is sent to the view through I_2.b and rewrapped only if the view
                // returns something different.
                val platformInsets = result.f()
                if (platformInsets != null) {
                    val dispatched = I_2.b(view, platformInsets)
                    if (!dispatched.equals(platformInsets)) {
                        result = A0_2.g(view, dispatched)
                    }
                }
                return result
            }
            else -> {
                val bottom = insets.a()
                val host = target as g_2
                // The host's m, n and o fields get the bottom, left and right insets before its
                // e() call; the insets are returned unchanged.
                host.m = bottom
                host.n = insets.b()
                host.o = insets.c()
                host.e()
                return insets
            }
        }
    }

    override fun d(resource: V1.w_2?, options: h_2?): V1.w_2? =
        if (resource == null) null
        else c2.c_2(target as Resources, resource)

    @Throws(c2.i_2::class)
    override fun e(): Short {
        val v1 = target as ByteBuffer

        // Reads one unsigned byte (0..255) and throws c2.i_2 instead of BufferUnderflowException
        // when the buffer is empty.
        return if (v1.remaining() >= 1) (v1.get().toInt() and 255).toShort()
        else throw c2.i_2()

    }

    override fun f(polygon: J4.g_2?) {
        target as u6.g_2
    }

    override fun g(a: v2.a_2?) {
        target as o3.k_2
    }

    /**
     * Combines two bytes big-endian: 0x12 then 0x34 gives 0x1234 (4660). If only one byte remains
     * it is consumed before the throw.
     */
    @Throws(c2.i_2::class)
    override fun h() = (
            e().toInt() shl 8 or e()
            .toInt())

    override fun i(a: v2.a_2?) {
        target as o3.k_2
    }

    override fun j(client: Z3.c_2, taskSource: Q4.m) {
        val service: A4.a_2 = (client as e4.g_2).x() as e4.d_2
        val parcel = service.b()
        // A leading 0 or 1 tells the reader whether a config follows.
        val config = target as r_2?
        if (config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            config.writeToParcel(parcel, 0)
        }
        // One-way binder call
        try {
            service.b.transact(1, parcel, null, 1)
        } finally {
            // The parcel is recycled even if transact throws; in that case taskSource.b(null) is
            // never reached.
            parcel.recycle()
        }
        taskSource.b(null)
    }

    override fun k(call: W8.c_2?, e: Throwable) {
        (target as W8.g_2).completeExceptionally(e)
    }

    override fun l(): a0_2 = target as b0_2

    override fun m(a: v2.a_2?) {
        target as o3.k_2
    }

    override fun n(): C0_2 = Q_2(f0_2.a(target as b0_2))

    /**
     * m.a.g() picks the outcome: true completes with m.b, false fails with an l_2 built from m.
     */
    override fun o(c: W8.c_2?, m: M_2) {
        val g = m.a.g()
        val a3 = target as W8.g_2
        if (g) {
            a3.complete(m.b)
        } else {
            a3.completeExceptionally(
                l_2(m)
            )
        }
    }

    override fun onImageLoaded(bitmap: Bitmap?) {
        (target as InputTextField).iconUrl
    }

    override fun onLoadImageFailed() {
        (target as InputTextField).iconUrl
    }

    fun getNetworkCacheDir(): File {
        val v1 = target as F_2
        // The directory lives under the Context's cache dir, and the cast requires v to be a
        // Context.
        val file = File((v1.v as Context).cacheDir, "lottie_network_cache")

        // A regular file with the directory's name is deleted first, since mkdirs cannot create a
        // directory over it.
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun deliverResponse(o: o_2, s: s_2, k: C.k_2?) {
        // The request is marked delivered and tagged before the b4 task goes to the executor, so
        // both happen before that task can run.
        o.markDelivered()
        o.addMarker("post-response")
        (target as N1.f).execute(b4(o, s, k, 15))
    }

    @Throws(IOException::class)
    fun writeToCache(s: String, stream: InputStream, b: b_2): File {
        // useTemp is true, so the returned file has ".temp" before the extension and no rename
        // happens here.
        val outputFileName = buildCacheFileName(s, b, true)
        val outputFile = File(getNetworkCacheDir(), outputFileName)
        try {
            val os = FileOutputStream(outputFile)
            try {
                val data = ByteArray(1024)
                var count: Int
                // Copies in 1024-byte chunks until read returns -1; the inner finally closes the
                // output, and the outer one closes the input even when the output file cannot be
                // opened.
                while (stream.read(data).also { count = it } != -1) {
                    os.write(data, 0, count)
                }
                os.flush()
            } finally {
                os.close()
            }
        } finally {
            stream.close()
        }
        return outputFile
    }

    override fun v(name: String?, params: Bundle?) {
        // TextUtils.isEmpty is true for null as well as "", so both lead to the error log and an
        // early return.
        val empty = TextUtils.isEmpty(name)
        val analytics = target as L4.Z0_2
        if (empty) {
            val state = analytics.k
            if (state != null) {
                val logger = state.i
                L4.a0_2.n(logger)
                logger.g.c("_err", "AppId not known when logging event")
            }
            return
        }
        // Logging is handed off as a b4 task through analytics.f().D rather than done on this
        // call.
        analytics.f().D(b4(this, name, params))
    }

    companion object {
        @JvmStatic
        fun buildCacheFileName(s: String, b: b_2, useTemp: Boolean): String {
            // With useTemp the extension becomes ".temp" plus b.c, so the name left for the key
            // shrinks by five characters.
            var extension = if (useTemp) ".temp" + b.c else b.c
            // Removes every run of non-word characters: "a/b-c.d" becomes "abcd".
            var filtered = s.replace("\\W+".toRegex(), "")
            // The "lottie_cache_" prefix is 13 characters, so 242 keeps the whole name at 255:
            // with a 10-character extension the key may use 232.
            val maxLength = 242 - extension.length
            // A key that is too long becomes the MD5 digest as 32 hex characters, with each byte
            // printed as two digits; it is cut to maxLength only if MD5 is unavailable.
            if (filtered.length > maxLength) {
                filtered = try {
                    val digest = MessageDigest.getInstance("MD5")
                        .digest(filtered.toByteArray())
                    java.lang.StringBuilder().also { sb ->
                        for (b2 in digest) {
                            sb.append(java.lang.String.format("%02x", b2))
                        }
                    }.toString()
                } catch (e: NoSuchAlgorithmException) {
                    filtered.substring(0, maxLength)
                }
            }
            return "lottie_cache_$filtered${extension}"
        }
    }
}

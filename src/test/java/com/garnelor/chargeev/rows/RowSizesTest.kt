package com.garnelor.chargeev.rows

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import app.carousel.CarouselGridView
import app.carousel.CarouselView
import app.jallelor.result.JalleLorResultHandler
import app.jallelor.ui.JalleLorBaseFragment
import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.garnelor.jallelor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** Rows and fields are drawn whole, at a size a user sees, inside the window. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2000dp")
class RowSizesTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() = Device.setUp()

    @After
    fun stop() = backend.stop()

    /** The view has a non-zero size and no parent nor the window's edge cuts any of it off. */
    private fun assertWhole(view: View) {
        val shown = Rect()
        val visible = view.getGlobalVisibleRect(shown)
        assertTrue("${(view as? TextView)?.text ?: view} ${view.width}x${view.height} shows $shown",
            view.width > 0 && view.height > 0 && visible && shown.width() == view.width && shown.height() == view.height)
    }

    private fun whole(root: View, vararg texts: String) = texts.forEach { assertWhole(Screens.viewWithText(root, it)!!) }

    private fun at(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.toList()

    /** Both on one line, the second to the right of the first. */
    private fun assertSideBySide(first: View, second: View) =
        assertTrue("${at(first)} ${at(second)}", at(first)[1] == at(second)[1] && at(second)[0] >= at(first)[0] + first.width)

    /** The button is wide enough for its label at half its text size a letter, and keeps the label's case. */
    private fun assertLabelFits(button: Button) {
        val label = button.text.toString()
        assertTrue("$label in ${button.width}", button.width - button.totalPaddingLeft - button.totalPaddingRight >= button.textSize / 2 * label.length)
        assertFalse(label, button.isAllCaps)
    }

    @Test
    fun theSimpleRowsShowTheRichContentTheLayoutRowsChildrenAndTheImageInput() {
        val root = Screens.open(backend, "rowsSimple").window.decorView
        Screens.idleUntil { "Type 2" in Screens.texts(root) }
        whole(root, "Fast DC charger, 150 kW", "Connector CCS", "Reserve", "Charger plate photo", "Choose plate photo")
        // The horizontal layout row's label and button share its width, side by side.
        assertSideBySide(Screens.viewWithText(root, "Connector CCS")!!, Screens.viewWithText(root, "Reserve")!!)
        assertLabelFits(Screens.viewWithText(root, "Choose plate photo") as Button)
    }

    @Test
    fun carouselsShowTheRichItemAndTheGridHoldsItsRows() {
        val root = Screens.open(backend, "rowsCarousel").window.decorView
        Screens.idleUntil { "Grid three" in Screens.texts(root) }
        val list = Screens.all(root, CarouselView::class.java).single()
        whole(list, "Rich item")
        assertWhole(Screens.all(list, View::class.java).first { it.id == R.id.id_0123 })
        // The grid is as tall as its two rows: the third item, on the second row, is not cut off.
        whole(Screens.all(root, CarouselGridView::class.java).single(), "Grid one", "Grid two", "Grid three")
    }

    @Test
    fun theMediaRowsShowTheImageInputsLabelsAndButtonsAndTheFileNames() {
        val screen = Screens.open(backend, "rowsMedia")
        val root = screen.window.decorView
        Screens.idleUntil { "april.pdf" in Screens.texts(root) }
        whole(root, "Photo of your car", "Gallery", "Camera", "april.pdf", "https://files.example/march.pdf")
        val (gallery, camera) = listOf("Gallery", "Camera").map { Screens.viewWithText(root, it) as Button }
        assertSideBySide(gallery, camera)
        listOf(gallery, camera).forEach { assertLabelFits(it) }

        Screens.click(root, "Gallery")
        JalleLorResultHandler(screen.getCurrentFragment() as JalleLorBaseFragment, JalleLorResultHandler.Kind.SINGLE_IMAGE)
            .onActivityResult(Uri.parse("file:///sdcard/DCIM/car.jpg"))
        Screens.idleUntil { "Your car" in Screens.texts(root) }
        whole(root, "Your car")
    }

    @Test
    fun thePinRowTakesItsOwnHeightAndItsButtonItsOwnColourAndCase() {
        val root = Screens.open(backend, "rowsTabPin").window.decorView
        Screens.idleUntil { "Code sent by SMS" in Screens.texts(root) }
        val row = Screens.all(root, View::class.java).single { it.id == R.id.row && it.findViewById<View>(R.id.code1) != null }
        assertTrue("${row.height} of ${root.height}", row.height < root.height / 4)
        whole(root, "Verify", "Code sent by SMS")
        val verify = Screens.viewWithText(root, "Verify") as Button
        assertFalse(verify.isAllCaps)
        assertNull(verify.backgroundTintList)
        assertEquals(0xFF2D257D.toInt(), shadowOf(verify.background as GradientDrawable).lastSetColor)
    }

    @Test
    fun theToggleShowsItsLabelAndTheRatingFiveStars() {
        val root = Screens.open(backend, "rowsShownFields").window.decorView
        Screens.idleUntil { "Stars" in Screens.texts(root) }
        whole(root, "Roaming", "Stars")
        val rating = Screens.all(root, RatingBar::class.java).single()
        assertWhole(rating)
        // A star's width is the bar's own width at its five stars, measured unbounded.
        rating.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        assertEquals(5f, rating.width / (rating.measuredWidth / 5f), 0.01f)
    }
}

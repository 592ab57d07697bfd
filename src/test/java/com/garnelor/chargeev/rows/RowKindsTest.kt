/*
 * Renders the row kinds that BackendStandIn serves on four screens and drives them as a user
 * would, through clicks, tab selection, typing, touch drags and image results. Every test opens a
 * screen with Screens.open and waits on Screens.idleUntil for a known text. It then asserts on
 * views found by text or by type, on the toasts that row actions show, and on state held outside
 * the views: ScreenUtils stored values, the presenter's selected files and the fragment's file
 * select action. Picked images are handed straight to a JalleLorResultHandler rather than coming
 * back from a picker activity. The window is 400 by 2000 dp.
 */
package com.garnelor.chargeev.rows

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import app.carousel.CarouselGridView
import app.carousel.CarouselView
import com.google.android.material.tabs.TabLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.jallelor.result.JalleLorResultHandler
import app.jallelor.ui.JalleLorBaseFragment
import app.jallelor.ui.ScreenUtils
import app.screen.rows.ImagesInputRowAdapter
import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.garnelor.jallelor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2000dp")
class RowKindsTest {

    /**
     * Each test instance starts its own backend; Screens.open receives it directly, so no
     * useBackend call is needed here.
     */
    private val backend = BackendStandIn().start()

    @Before
    fun device() = Device.setUp()

    @After
    fun stop() = backend.stop()

    @Test
    fun eachSimpleRowKindShowsItsContent() {
        val screen = Screens.open(backend, "rowsSimple")
        val root = screen.window.decorView
        Screens.idleUntil { "Type 2" in Screens.texts(root) }
        val shown = Screens.texts(root).filter { it.isNotEmpty() }
        // Each text only has to appear somewhere in the window, in any order; on failure the
        // message prints the whole list.
        for (text in listOf("Charging stations", "Station photo", "Start charging", "Fast DC charger, 150 kW",
                "Connector CCS", "Reserve", "Charger plate photo", "Choose plate photo", "Cable photos", "CCS", "Type 2")) assertTrue("$text in $shown", text in shown)
        // Android colour ints put alpha first: 0xFF2D257D is fully opaque, and toInt() is needed
        // because the literal exceeds Int.MAX_VALUE and is therefore a Long.
        assertEquals(0xFF2D257D.toInt(), Screens.viewWithText(root, "Charging stations")!!.currentTextColor)
        // The text row's padding and border (width, colour with its alpha last, corners) in dp.
        val textRow = Screens.viewWithText(root, "Charging stations")!!.parent as View
        // Sizes sent in dp are compared after scaling by density and rounding; at density 2, for
        // example, padding 8, 4, 8, 4 becomes 16, 8, 16, 8 pixels.
        val dp = root.resources.displayMetrics.density
        assertEquals(listOf(8, 4, 8, 4).map { Math.round(it * dp) }, listOf(textRow.paddingLeft, textRow.paddingTop, textRow.paddingRight, textRow.paddingBottom))
        val border = textRow.background as GradientDrawable
        // Checks the fill, the 2 dp stroke width and the stroke colour; in Android's alpha-first
        // form 0x80FF8800 has alpha 0x80, which is 128 of 255.
        assertEquals(listOf(0xFFEEF0FF.toInt(), Math.round(2 * dp), 0x80FF8800.toInt()),
            listOf(shadowOf(border).lastSetColor, shadowOf(border).strokeWidth, shadowOf(border).strokeColor))
        // cornerRadii holds an x and y radius per corner; index 0 is the first corner's x radius,
        // 6 dp after scaling.
        assertEquals(Math.round(6 * dp).toFloat(), border.cornerRadii!![0])
        // The image row's, the rich content's and the image input's preview.
        assertEquals(3, Screens.all(root, ImageView::class.java).count { it.id == R.id.image })
        // The divider's height is compared with a raw 2, with no density scaling applied.
        assertEquals(2, Screens.all(root, View::class.java).single { it.id == R.id.divider }.layoutParams.height)
        val web = Screens.all(root, WebView::class.java).single()
        // The rich content's HTML reaches the WebView unchanged as the data of its last
        // loadDataWithBaseURL call.
        assertEquals("<p>Tariff: 0.39 per kWh</p>", shadowOf(web).lastLoadDataWithBaseURL.data)
        // Read before any click, so this toast comes from opening the screen and not from the
        // actions below.
        assertEquals("Please integrate with wallbox", ShadowToast.getTextOfLatestToast())

        // The click goes to the view Screens.clickable returns for the text rather than to the
        // text view itself.
        Screens.clickable(Screens.viewWithText(root, "Start charging")!!).performClick()
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() == "Charging started" }
        assertEquals("Charging started", ShadowToast.getTextOfLatestToast())
        Screens.clickable(Screens.viewWithText(root, "Charging stations")!!).performClick()
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() == "Station list opened" }
        assertEquals("Station list opened", ShadowToast.getTextOfLatestToast())

        // The CCS item's tooltip shows in a balloon on tap.
        Screens.clickable(Screens.viewWithText(root, "CCS")!!).performClick()
        // The popup is null or hidden until the tap's work has run, hence the safe call compared
        // with true.
        Screens.idleUntil { shadowOf(screen.application).latestPopupWindow?.isShowing == true }
        val balloon = shadowOf(screen.application).latestPopupWindow!!
        assertTrue(balloon.isShowing && "Combined Charging System" in Screens.texts(balloon.contentView))
    }

    /**
     * The view's [x, y] position in its window as a list, so results can be destructured and
     * compared.
     */
    private fun locationOf(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.toList()

    @Test
        fun carouselsShowEveryItemKindInAListOrAGrid() {
        val root = Screens.open(backend, "rowsCarousel").window.decorView
        Screens.idleUntil { "Grid three" in Screens.texts(root) }
        val list = Screens.all(root, CarouselView::class.java).single()
        // Seven items, of which five are checked by text below; positions 4 and 6 are not.
        assertEquals(7, list.adapter!!.itemCount)
        // A list item spans the carousel's width: each shows as the list scrolls to it.
        for ((position, text) in listOf(0 to "Rich item", 1 to "Button item", 2 to "Text item", 3 to "Linear item", 5 to "Image button item")) {
            // scrollToPosition only takes effect on the next layout pass, so the test waits for
            // the item's text before checking it.
            list.scrollToPosition(position)
            Screens.idleUntil { Screens.viewWithText(list, text) != null }
            assertTrue(text, Screens.viewWithText(list, text) != null)
        }
        assertTrue(list.indicatorDecoration != null && list.snapHelper != null)

        // The grid fills its two columns row by row: the third item starts the second row.
        val grid = Screens.all(root, CarouselGridView::class.java).single()
        // Index 0 is x and index 1 is y: one and two share a row with two further right, and three
        // sits under one in the same column.
        val (one, two, three) = listOf("Grid one", "Grid two", "Grid three").map { locationOf(Screens.viewWithText(grid, it)!!) }
        assertTrue("$one $two $three", one[1] == two[1] && two[0] > one[0] && three[0] == one[0] && three[1] > one[1])

        // The loop above ended at position 5, so the list scrolls back to the text item before
        // clicking it.
        list.scrollToPosition(2)
        Screens.idleUntil { Screens.viewWithText(list, "Text item") != null }
        Screens.clickable(Screens.viewWithText(list, "Text item")!!).performClick()
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() == "Text item tapped" }
        assertEquals("Text item tapped", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun selectingATabRunsItsSelectedActionAndTheLeftTabsUnselectedAction() {
        val root = Screens.open(backend, "rowsTabPin").window.decorView
        Screens.idleUntil { "AC chosen" in Screens.texts(root) }
        // The screen may hold other TabLayouts; the strip under test is the one with exactly two
        // tabs.
        val tabs = Screens.all(root, TabLayout::class.java).single { it.tabCount == 2 }
        // The selected tab's label is its name with "chosen" appended, so at first AC is the
        // selected tab.
        assertEquals(listOf("AC chosen", "DC"), (0 until tabs.tabCount).map { Screens.texts(tabs.getTabAt(it)!!.customView!!).first() })

        // Selecting tab 1 runs DC's selected action and AC's unselected action; the wait needs
        // both toasts but does not check their order.
        tabs.getTabAt(1)!!.select()
        Screens.idleUntil { ShadowToast.showedToast("Showing DC chargers") && ShadowToast.showedToast("Left AC") }
        assertTrue(ShadowToast.showedToast("Showing DC chargers") && ShadowToast.showedToast("Left AC"))
        assertEquals(listOf("AC", "DC chosen"), (0 until tabs.tabCount).map { Screens.texts(tabs.getTabAt(it)!!.customView!!).first() })

        // Bound again in place, the strip keeps its two tabs.
        val list = root.findViewById<RecyclerView>(com.garnelor.chargeev.R.id.jl_recycler_view)
        // Finds the holder whose item contains the strip and binds it again at its own adapter
        // position; the unchecked cast lets the generic adapter accept that holder.
        val holder = list.findContainingViewHolder(tabs)!!
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, holder.bindingAdapterPosition)
        // Idles so any tab work the rebind posted has run before the tabs are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.tabCount)
    }

    @Test
    fun typingAPinMovesThroughTheCellsAndItsButtonSubmitsIt() {
        val root = Screens.open(backend, "rowsTabPin").window.decorView
        // Only visible EditTexts count, and they must be the four PIN cells.
        val cells = Screens.all(root, EditText::class.java).filter { it.visibility == View.VISIBLE }
        assertEquals(4, cells.size)
        val verify = Screens.clickable(Screens.viewWithText(root, "Verify")!!)
        // The cell about to be typed in must already have focus, so each digit has to move focus
        // on by itself; Verify stays disabled until the fourth digit (i == 3) is in.
        for ((i, digit) in "4821".withIndex()) {
            assertTrue("cell $i focused", cells[i].hasFocus())
            cells[i].setText(digit.toString())
            assertEquals("enabled after ${i + 1} digits", i == 3, verify.isEnabled)
        }
        verify.performClick()
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() == "Code 4821 checked" }
        assertEquals("Code 4821 checked", ShadowToast.getTextOfLatestToast())
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) =
        SystemClock.uptimeMillis().let { view.dispatchTouchEvent(MotionEvent.obtain(it, it, action, x, y, 0)) }

    @Test
    fun draggingAGridItemReordersItAndRunsTheOrderChangedAction() {
        val screen = Screens.open(backend, "rowsMedia")
        Screens.idleUntil { "Gym" in Screens.texts(screen.window.decorView) }
        val grid = Screens.all(screen.window.decorView, r2.e::class.java).single()
        // Before the drag, the stored value lists the item ids in their shown order: home, work,
        // gym.
        assertEquals(arrayListOf("fav-home", "fav-work", "fav-gym"), ScreenUtils.getStoredValue("rowsMedia", "favourites"))
        val (home, work) = listOf("Home", "Work").map { grid.findContainingItemView(Screens.viewWithText(grid, it)!!)!! }

        // Long-press Home, drag it onto Work and let go.
        touch(grid, MotionEvent.ACTION_DOWN, home.left + 5f, home.top + 5f)
        // Holding past the long-press timeout plus 300 ms turns the press into a long press before
        // any move is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 300L))
        // Past Work's far edge, as ItemTouchHelper wants before it swaps.
        for (step in 1..12) touch(grid, MotionEvent.ACTION_MOVE, home.left + 5f + (work.left - home.left) * step / 10f, home.top + 5f)
        touch(grid, MotionEvent.ACTION_UP, work.left + 5f, work.top + 5f)

        Screens.idleUntil { ShadowToast.showedToast("Favourites reordered") }
        assertTrue(ShadowToast.showedToast("Favourites reordered"))
        // Reads each position's first text through the layout manager, so the order checked is the
        // adapter's and not the child order.
        assertEquals(listOf("Work", "Home", "Gym"), (0 until grid.childCount).map { Screens.texts(grid.layoutManager!!.findViewByPosition(it)!!).first() })
    }

    @Test
    fun imageRowsShowThePickedImageAndTheImagesRowDropsACleared() {
        val screen = Screens.open(backend, "rowsMedia")
        val root = screen.window.decorView
        val fragment = screen.getCurrentFragment() as JalleLorBaseFragment
        val picked = Uri.parse("file:///sdcard/DCIM/car.jpg")
        Screens.idleUntil { "Photo of your car" in Screens.texts(root) }

        Screens.clickable(Screens.viewWithText(root, "Gallery")!!).performClick()
        // The Gallery button starts an ACTION_PICK for a result; the test never answers it and
        // hands the picked Uri to a fresh SINGLE_IMAGE handler instead.
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).nextStartedActivityForResult.intent.action)
        JalleLorResultHandler(fragment, JalleLorResultHandler.Kind.SINGLE_IMAGE).onActivityResult(picked)
        Screens.idleUntil { "Your car" in Screens.texts(root) }
        assertTrue("Your car" in Screens.texts(root))

        // The images row: its first tile opens the source dialog, a pick adds a tile, a clear icon drops one.
        val strip = Screens.all(root, RecyclerView::class.java).single { Screens.viewWithText(it.parent as View, "Damage photos") != null && it.adapter is ImagesInputRowAdapter }
        // Ids of the tiles the adapter's differ currently holds; "damage-add" is the first tile.
        fun tiles() = (strip.adapter as ImagesInputRowAdapter).asyncListDiffer.currentList.map { it.id }
        assertEquals(listOf("damage-add", "damage-1"), tiles())
        // Each tile shows its own picture; the remote image is kept as a file drawn from its own tile.
        fun preview(position: Int) = strip.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.focusable_preview)
        // Paints tile 0 red and tile 1 green at their laid-out size, so the saved file can be
        // traced back to the tile it was drawn from.
        for ((position, color) in listOf(0 to Color.RED, 1 to Color.GREEN)) preview(position).let {
            it.setImageDrawable(BitmapDrawable(it.resources, Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }))
        }
        preview(0).performClick()
        // Item 1 of the source dialog leads to another ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).nextStartedActivityForResult.intent.action)
        val kept = BitmapFactory.decodeFile(File(screen.getExternalFilesDir(null), "ImagesInputRow/damage-1.jpg").path)
        // A green channel above 200 at the centre ties the kept file to tile 1's green bitmap and
        // not tile 0's red one.
        assertTrue(Color.green(kept.getPixel(kept.width / 2, kept.height / 2)) > 200)
        JalleLorResultHandler(fragment, JalleLorResultHandler.Kind.SINGLE_IMAGE).onActivityResult(picked)
        // The row may be rebuilt after the pick, so the strip is looked up again instead of
        // reusing strip.
        Screens.idleUntil { Screens.all(root, RecyclerView::class.java).any { (it.adapter as? ImagesInputRowAdapter)?.itemCount == 3 } }
        val grown = Screens.all(root, RecyclerView::class.java).single { it.adapter is ImagesInputRowAdapter }
        // The picked image becomes a tile whose id is its Uri string, placed after the existing
        // tiles.
        assertEquals(listOf("damage-add", "damage-1", picked.toString()), (grown.adapter as ImagesInputRowAdapter).asyncListDiffer.currentList.map { it.id })
        Screens.idleUntil { grown.findViewHolderForAdapterPosition(1) != null }
        // Clicking tile 1's image removes damage-1 and leaves the add tile and the picked image.
        grown.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.image).performClick()
        Screens.idleUntil { Screens.all(root, RecyclerView::class.java).any { (it.adapter as? ImagesInputRowAdapter)?.itemCount == 2 } }
        assertEquals(listOf("damage-add", picked.toString()), (Screens.all(root, RecyclerView::class.java).single { it.adapter is ImagesInputRowAdapter }.adapter as ImagesInputRowAdapter).asyncListDiffer.currentList.map { it.id })
        // Clearing the picked image too leaves the row without a value or file to submit.
        Screens.all(root, RecyclerView::class.java).single { it.adapter is ImagesInputRowAdapter }.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.image).performClick()
        // Only the add tile remains at this point.
        Screens.idleUntil { Screens.all(root, RecyclerView::class.java).any { (it.adapter as? ImagesInputRowAdapter)?.itemCount == 1 } }
        assertEquals(null, ScreenUtils.getStoredValue(fragment.screen, "damage"))
        // Both an absent entry and an empty list pass this check.
        assertTrue(fragment.mPresenter.selectedFiles["damage"].isNullOrEmpty())
    }

    @Test
    fun aFilesRowDeletesAListedFileAndItsPickerActionNamesTheRow() {
        val screen = Screens.open(backend, "rowsMedia")
        val root = screen.window.decorView
        Screens.idleUntil { "april.pdf" in Screens.texts(root) }
        // The March file is listed by its full URL and the April file by its name only.
        assertTrue("https://files.example/march.pdf" in Screens.texts(root))
        // The name's parent view holds that file's delete icon.
        val april = Screens.viewWithText(root, "april.pdf")!!.parent as ViewGroup
        april.findViewById<View>(R.id.file_delete_icon).performClick()
        Screens.idleUntil { "april.pdf" !in Screens.texts(root) }
        // Among texts ending in .pdf, only the March URL is left after the delete.
        assertEquals(listOf("https://files.example/march.pdf"), Screens.texts(root).filter { it.endsWith(".pdf") })

        Screens.clickable(Screens.viewWithText(root, "Add receipt")!!).performClick()
        // The picker action runs asynchronously, so the test waits until the fragment has stored
        // it.
        Screens.idleUntil { (screen.getCurrentFragment() as JalleLorBaseFragment).fileSelectAction != null }
        // The stored action's rowId names the files row, "receipts".
        assertEquals("receipts", (screen.getCurrentFragment() as JalleLorBaseFragment).fileSelectAction!!.rowId)
    }
}

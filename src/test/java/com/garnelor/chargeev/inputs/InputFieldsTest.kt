/*
 * Robolectric tests that open form screens served by a backend started per test, work each input
 * kind through its real views, and check the JSON body of the last request to
 * /app-sdu/ui/form/submit. Each test follows the same path: open a screen, find a row's field by
 * its visible text with field and find, change it, let the main looper run, then submit and parse
 * submitted(). The choreographer stays paused, so layouts and frames happen only when idleUntil,
 * frames or tap move the looper clock, 20 ms per step.
 */
package com.garnelor.chargeev.inputs

import android.os.Looper
import android.os.SystemClock
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garnelor.jallelor.R
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.text.SimpleDateFormat
import com.fasterxml.jackson.databind.ObjectMapper
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import android.widget.RatingBar
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.garnelor.chargeev.jallelor.MyJalleLorActivity
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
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
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The qualifiers give a window 400 dp wide and 2000 dp tall. LazyApplication defers creating the
 * application until a test first needs it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w400dp-h2000dp")
class InputFieldsTest {

    /**
     * JUnit builds a new instance per test, so each test starts its own backend with an empty
     * request log, stopped again in stop().
     */
    private val backend = BackendStandIn().start()

    @Before
    fun device() {
        Device.setUp()
        // Text inputs ask for a new layout after every layout (buildView's global layout
        // listener), so frames come only as the clock moves on, as on a device.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Polls [condition], moving the main looper clock 20 ms and sleeping 10 ms of real time each
     * round so replies from other threads can arrive. After 10 s of wall time it returns without
     * failing, so idleUntil { false } always waits the full 10 s and lets pending work settle.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        // One more step after the condition holds runs tasks posted by the work that made it true,
        // such as a layout, before the caller reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /**
     * Hands idleUntil to Screens.open so its waits step the looper the same way.
     */
    private fun open(screen: String) = Screens.open(backend, screen, ::idleUntil)

    /** The field (one child of an input row) that shows [label]. */
    private fun field(activity: MyJalleLorActivity, label: String): View {
        // Climbs from the view showing [label] until its parent is a RecyclerView whose own parent
        // is a RecyclerView, so the result is one item of a row's inner list. A missing label
        // fails at !!, and a climb past the root fails its cast to View.
        var view: View = Screens.viewWithText(activity.window.decorView, label)!!
        while (view.parent !is RecyclerView || view.parent.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private inline fun <reified T : View> View.find(): T = T::class.java.cast(find(T::class.java))

    /**
     * Depth-first search in child order, with the view itself checked first, so the first match
     * found wins. It returns null when nothing matches.
     */
    private fun View.find(type: Class<*>): View? = when {
        type.isInstance(this) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    private fun submit(activity: MyJalleLorActivity, button: String) {
        // The text may sit in a child of the clickable view, so this climbs to the first ancestor
        // with a click listener.
        var view: View = Screens.viewWithText(activity.window.decorView, button)!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        // The wait ends as soon as any submit request is in the log, including one from an earlier
        // submit in the same test.
        idleUntil { backend.requests.any { it.path == "/app-sdu/ui/form/submit" } }
    }

    /**
     * The body of the last submit request, decoded as text in the default charset.
     */
    private fun submitted(): String =
        String(backend.requests.last { it.path == "/app-sdu/ui/form/submit" }.body)

    /** Lets frames pass: while the choreographer is paused, each step of the clock runs one. */
    private fun frames() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** Shown: drawn at a non-zero size, wholly inside the window. */
    private fun assertShown(what: String, view: View?) {
        requireNotNull(view) { "$what not drawn" }
        // Both the position and the window bounds are in window coordinates. For example, a view
        // 20 px high at y 1990 in a 2000 px window fails, since 1990 + 20 > 2000.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val window = view.rootView
        assertTrue("$what at ${at.toList()}, ${view.width}x${view.height}", view.isShown && view.width > 0 && view.height > 0 &&
            at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= window.width && at[1] + view.height <= window.height)
    }

    /** A finger's tap on the middle of [view], given to the window where it is drawn (whichever view is on top takes it). */
    private fun tap(activity: MyJalleLorActivity, view: View) {
        // The window coordinates of the view's centre are sent to the decor view, so hit testing
        // gives the tap to whatever view is on top there.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        // Down and up share one timestamp, so no long press can start. The view posts its click on
        // up, and the 20 ms idle after the loop runs it.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(now, now, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun eachFieldKindsValueReachesTheSubmittedForm() {
        val activity = open("inputsForm")
        // Each find takes the first widget of that kind in the field, searching depth-first.
        field(activity, "Name").find<EditText>().setText("Ada")
        val secret = field(activity, "Password").find<EditText>()
        secret.setText("s3cret!")
        // The user's tap on the eye icon, where it is drawn, shows the text; a second one hides it again.
        val eye = field(activity, "Password").find<ImageView>()
        assertShown("eye", eye)
        tap(activity, eye)
        assertNull(secret.transformationMethod)
        // The laid-out text, not just the stored one, must read as typed, so the glyphs drawn are
        // the plain text.
        assertEquals("s3cret!", secret.layout.text.toString())
        tap(activity, eye)
        assertTrue(secret.transformationMethod is PasswordTransformationMethod)
        // The row's list recycles its fields' views, as a scroll off screen does, and binds them again.
        (field(activity, "Password").parent as RecyclerView).let { it.adapter = it.adapter }
        // The full 10 s wait lets the rebinding and the layouts it asks for finish before the
        // fields are read.
        idleUntil { false }
        // Name and Password don't take their own value again on a reload, so they show what was typed.
        assertEquals(listOf("Ada", "s3cret!"), listOf("Name", "Password").map { field(activity, it).find<EditText>().text.toString() })
        // The phone field is found by its shown country code and submits as an object with
        // phoneNumber and countryCode.
        field(activity, "+49").find<EditText>().setText("15112345678")
        field(activity, "Newsletter").find<CheckBox>().performClick()
        field(activity, "Roaming").find<Switch>().performClick()
        // Fast charging is toggled by a click on the field itself rather than on a widget inside
        // it.
        field(activity, "Fast charging").performClick()
        field(activity, "Stars").find<RatingBar>().rating = 4f
        field(activity, "Power").find<Slider>().value = 40f
        field(activity, "Window").find<RangeSlider>().values = listOf(6f, 18f)
        // Waits the full 10 s so every change is applied before sending.
        idleUntil { false }
        submit(activity, "Send")

        val form = ObjectMapper().readTree(submitted())
        assertEquals("Ada", form.path("name").asText())
        assertEquals("s3cret!", form.path("secret").asText())
        // Compared as JSON text, so key order counts as well as the values.
        assertEquals("""{"phoneNumber":"15112345678","countryCode":"+49"}""", form.path("mobile").toString())
        // The box, the switch and the clickable field each report the text true.
        assertEquals(listOf("true", "true", "true"), listOf("newsletter", "roaming", "fast").map { form.path(it).asText() })
        assertEquals(listOf(4.0, 40.0), listOf("stars", "power").map { form.path(it).asDouble() })
        assertEquals("""{"selectedMinValue":6.0,"selectedMaxValue":18.0}""", form.path("window").toString())
        // A display-only label and a field kind the app doesn't know render in the row.
        val texts = Screens.texts(activity.window.decorView)
        assertTrue(texts.contains("Your details") && texts.contains("Unsupported Type : input:signature"))
    }

    @Test
    fun theFieldsEventsRunTheirActions() {
        val activity = open("inputsEvents")
        // Waits up to 10 s for a toast with that text, then answers whether it was shown. A
        // missing toast therefore fails the assertTrue rather than the wait.
        val shown = { text: String -> idleUntil { ShadowToast.showedToast(text) }; ShadowToast.showedToast(text) }
        field(activity, "Comment").find<EditText>().requestFocus()
        // Half a second of looper clock with focus still in Comment must not show the leave
        // message. Only moving focus to Note raises both its focus event and Comment's leave
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(ShadowToast.showedToast("Left comment"))
        field(activity, "Note").find<EditText>().requestFocus()
        assertTrue(shown("Focused note") && shown("Left comment"))
        // Typing into Search runs its text action.
        field(activity, "Search").find<EditText>().setText("ion")
        assertTrue(shown("Searching"))
        field(activity, "Mood").find<RatingBar>().rating = 3f
        field(activity, "Level").find<Slider>().value = 30f
        assertTrue(shown("Rated") && shown("Slid"))
        // The range slider's action runs at most once per debounce (here ten minutes).
        val hours = field(activity, "Hours").find<RangeSlider>()
        hours.values = listOf(2f, 10f)
        assertTrue(shown("Ranged"))
        // After the second change and 500 ms of clock, the toast count must not have grown.
        val count = ShadowToast.shownToastCount()
        hours.values = listOf(3f, 10f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(count, ShadowToast.shownToastCount())
        // A single selection's box reports the choice and runs its click action.
        field(activity, "Agree").find<CheckBox>().performClick()
        assertTrue(shown("Chosen"))
    }

    @Test
    fun aRefusedValueShowsTheServersMessageInErrorModeAndAClearedFieldTheRequiredMessage() {
        val activity = open("inputsChecks")
        val input = field(activity, "Card number").find<EditText>()
        input.requestFocus()
        // Text typed while the field has focus goes to the server's check, whose message fills the
        // row's error view.
        input.setText("ab12")
        val error = { field(activity, "Card number").findViewById<TextView>(R.id.error) }
        idleUntil { error().text.toString() == "Two letters and six digits" }
        assertEquals("Two letters and six digits", error().text.toString())
        assertEquals(View.VISIBLE, error().visibility)
        // While the field is in error mode, the error text's colour must equal this fixed value.
        assertEquals(Color.parseColor("#DD2727"), error().currentTextColor)

        // Once the focus moves on, the icon only shows the mode: a tap leaves the text.
        field(activity, "Monthly plan").find<Switch>().requestFocus()
        // Frames let the focus move take effect before the icon is clicked.
        frames()
        assertFalse(input.isFocused)
        field(activity, "Card number").findViewById<ImageView>(R.id.input_icon).performClick()
        frames()
        // Without focus, the icon click leaves the typed text as it was.
        assertEquals("ab12", input.text.toString())

        // The clear icon empties the field, which the server's rule refuses as missing.
        input.requestFocus()
        // With focus back, the same icon clears the field.
        frames()
        field(activity, "Card number").findViewById<ImageView>(R.id.input_icon).performClick()
        idleUntil { error().text.toString() == "Enter your card number" }
        assertEquals("", input.text.toString())
        assertEquals("Enter your card number", error().text.toString())
    }

    @Test
    fun aPickedDateAndASingleSelectionAreSubmitted() {
        val activity = open("inputsChecks")
        field(activity, "Start date").find<EditText>().performClick()
        // Clicking the date field opens a DatePickerDialog; the wait ends once any dialog exists.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar months count from 0, so MARCH is 2, and the field then shows 14 March 2027.
        picker.updateDate(2027, Calendar.MARCH, 14)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        field(activity, "Monthly plan").find<Switch>().performClick()
        // Frames let the first switch's change settle before the second option is picked.
        frames()
        // Choosing a second option of a "single" selection leaves only that one on.
        field(activity, "Yearly plan").find<Switch>().performClick()
        // The full wait lets both switches reach their final state.
        idleUntil { false }
        assertEquals(listOf(false, true), listOf("Monthly plan", "Yearly plan").map { field(activity, it).find<Switch>().isChecked })
        assertEquals("14 March 2027", field(activity, "Start date").find<EditText>().text.toString())
        submit(activity, "Book")
        val form = ObjectMapper().readTree(submitted())
        // A "single" selection reports Booleans (selectionChanged), a multiple one the text "true".
        assertEquals(listOf(true, true), listOf("monthly", "yearly").map { form.path(it).isBoolean })
        assertEquals(listOf(false, true), listOf("monthly", "yearly").map { form.path(it).booleanValue() })
        // The date arrives as epoch milliseconds and is read back to its day in the default time
        // zone.
        val start = form.path("start").asLong()
        assertEquals("2027-03-14", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(start)))
        // The screen is saved with a picker shown and brought back (the process returns): the picker closes.
        field(activity, "Start date").find<EditText>().performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Calls the activity's performSaveInstanceState through reflection to fill a Bundle, as
        // the system does before the process goes.
        val state = Bundle().also { ReflectionHelpers.callInstanceMethod<Unit>(activity, "performSaveInstanceState", ClassParameter.from(Bundle::class.java, it)) }
        // A new activity, built from the same intent, is created through to resumed with that
        // saved state.
        val restored = Robolectric.buildActivity(MyJalleLorActivity::class.java, activity.intent).setup(state).get()
        idleUntil { false }
        // No DialogFragment may come back with the restored screen.
        assertTrue(restored.supportFragmentManager.fragments.none { it is DialogFragment })
    }

    @Test
    fun aDraggedGridsNewOrderIsSubmitted() {
        val activity = open("inputsGrid")
        // single() fails unless exactly one view of that class is on screen.
        val grid = Screens.all(activity.window.decorView, r2.e::class.java).single()
        // The item views holding the Home and Work texts, taken before any move.
        val (home, work) = listOf("Home", "Work").map { grid.findContainingItemView(Screens.viewWithText(grid, it)!!)!! }
        // Each touch goes to the grid at the given x and 5 px below Home's top, in the grid's own
        // coordinates.
        val touch = { action: Int, x: Float -> SystemClock.uptimeMillis().let { grid.dispatchTouchEvent(MotionEvent.obtain(it, it, action, x, home.top + 5f, 0)) } }
        // Long-press Home, drag it past Work and let go.
        touch(MotionEvent.ACTION_DOWN, home.left + 5f)
        // Holding longer than the long-press timeout, plus 300 ms, turns the press into a drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 300L))
        // Twelve moves of a tenth of the Home-to-Work distance each end past Work. With Home at 0
        // and Work at 200, x runs 25, 45 and so on up to 245.
        for (step in 1..12) touch(MotionEvent.ACTION_MOVE, home.left + 5f + (work.left - home.left) * step / 10f)
        touch(MotionEvent.ACTION_UP, work.left + 5f)
        // Half a second lets the drop settle before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Reads the first text of the items at positions 0 to 2 through the layout manager, which
        // gives the new order.
        assertEquals(listOf("Work", "Home", "Gym"), (0 until 3).map { Screens.texts(grid.layoutManager!!.findViewByPosition(it)!!).first() })

        submit(activity, "Save route")
        // Stops are submitted as ids in the new order, not as labels.
        assertEquals(listOf("stop-work", "stop-home", "stop-gym"), ObjectMapper().readTree(submitted()).path("stops").map { it.asText() })
    }

    @Test
    fun eachFieldKindInALayoutRowShowsAndSubmitsAsInAnInputRow() {
        val activity = open("inputsLayoutRow")
        val root = activity.window.decorView
        // Frames let the rows lay out before sizes are checked.
        frames()
        // Each kind shows its label and its widget, as an input row (the rich content as its row) shows them.
        for (text in listOf("Your visit", "Plate", "PIN", "Landline", "+44", "Arrival", "Fast charging", "Stars", "Invoice", "Roaming", "Power", "Window", "DC charger, 150 kW"))
            // Each label or text must be drawn inside the window at a non-zero size.
            assertShown(text, Screens.viewWithText(root, text))
        for (type in listOf(CheckBox::class.java, Switch::class.java, RatingBar::class.java, Slider::class.java, RangeSlider::class.java))
            // single() also proves that each kind of widget appears exactly once on the screen.
            assertShown(type.simpleName, Screens.all(root, type).single())
        assertShown("rich content's image", Screens.all(root, View::class.java).single { it.id == R.id.image })
        // Text inputs are found by their hint; the landline's number field shows Number.
        val edits = listOf("Plate", "PIN", "Number", "Arrival").map { hint -> Screens.all(root, EditText::class.java).single { it.hint?.toString() == hint } }
        edits.forEach { assertShown(it.hint.toString(), it) }

        // The destructuring follows the order of the hint list above.
        val (plate, pin, number, arrival) = edits
        plate.setText("B EV 42")
        pin.setText("2468")
        assertTrue(pin.transformationMethod is PasswordTransformationMethod)
        number.setText("2079460000")
        arrival.performClick()
        idleUntil { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).let {
            // MAY is month 4 counting from 0, so the submitted day reads 2027-05-02.
            it.updateDate(2027, Calendar.MAY, 2)
            it.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        Screens.all(root, CheckBox::class.java).single().performClick()
        Screens.all(root, Switch::class.java).single().performClick()
        Screens.click(root, "Fast charging")
        Screens.all(root, RatingBar::class.java).single().rating = 4f
        Screens.all(root, Slider::class.java).single().value = 40f
        Screens.all(root, RangeSlider::class.java).single().values = listOf(6f, 18f)
        // Frames let the changes reach the rows before submit.
        frames()
        submit(activity, "Send")

        val form = ObjectMapper().readTree(submitted())
        assertEquals(listOf("B EV 42", "2468"), listOf("plate", "pin").map { form.path(it).asText() })
        // Unlike the input row's mobile field, the landline submits its keys as number and code.
        assertEquals("""{"number":"2079460000","code":"+44"}""", form.path("landline").toString())
        assertEquals("2027-05-02", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(form.path("arrival").asLong())))
        assertEquals(listOf("true", "true", "true"), listOf("invoice", "roaming", "fast").map { form.path(it).asText() })
        assertEquals(listOf(4.0, 40.0), listOf("stars", "power").map { form.path(it).asDouble() })
        assertEquals("""{"selectedMinValue":6.0,"selectedMaxValue":18.0}""", form.path("window").toString())
    }
}

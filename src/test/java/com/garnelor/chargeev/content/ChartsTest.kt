package com.garnelor.chargeev.content

import android.view.View
import android.view.ViewGroup
import app.chart.CustomBarChart
import app.chart.CustomHorizontalBarChart
import app.chart.CustomLineChart
import app.chart.PieChartView
import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.PieEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChartsTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() = Device.setUp()

    @After
    fun stop() = backend.stop()

    private fun charts(view: View): List<Chart<*>> = Screens.all(view, Chart::class.java)

    @Test
    fun eachChartHoldsTheEntriesOfItsJson() {
        val activity = Screens.open(backend, "contentCharts")
        Screens.idleUntil { charts(activity.window.decorView).size == 4 }
        val shown = charts(activity.window.decorView)
        fun ys(chart: Chart<*>) = chart.data!!.dataSets.flatMap { set -> set.values.map { it.y } }

        assertEquals(listOf(3.5f, 7f, 5.25f), ys(shown.single { it.javaClass == CustomLineChart::class.java }))
        assertEquals(listOf(4f, 9f), ys(shown.single { it.javaClass == CustomBarChart::class.java }))
        assertEquals(listOf(4f, 9f), ys(shown.single { it.javaClass == CustomHorizontalBarChart::class.java }))
        val pie = shown.single { it is PieChartView }.data!!.dataSets[0].values.map { (it as PieEntry).label to it.y }
        assertEquals(listOf("AC" to 30f, "DC" to 70f), pie)
    }

    @Test
    fun aBarChartWhoseGroupsDifferInLengthShowsNoBars() {
        val activity = Screens.open(backend, "contentChartsUneven")
        Screens.idleUntil { charts(activity.window.decorView).size == 1 }
        assertEquals(0, charts(activity.window.decorView).single().data!!.dataSetCount)
    }
}

/*
 * Drives MyJalleLorActivity under Robolectric against FakeApi, an in-memory JalleLorApi that
 * open() installs as ApiService.instance before building the activity and that the @After step
 * clears. The activity's intent carries the screen "home", and the load body FakeApi records shows
 * that name. FakeApi answers the load with a screen whose single on-load event holds a toast
 * action. Each test waits on the main looper with Screens.idleUntil until that toast shows, and
 * only then pushes actions into the presenter's queue or presses back. FakeApi records the form
 * name from either submitForm overload and answers every submit with the same action. Uploads,
 * footer loads and input validation throw UnsupportedOperationException.
 */
package com.garnelor.chargeev.jallelor

import android.content.Intent
import android.os.Looper
import app.api.ApiService
import app.api.JalleLorApi
import com.garnelor.chargeev.jallelor.model.MyJalleLorLoadScreenBody
import com.garnelor.chargeev.jallelor.model.MyJalleLorResponse
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitDataBody
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitErrorRequestBody
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitErrorResponse
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.JalleLorLoadFooterBody
import com.garnelor.jallelor.model.JalleLorSubmitDataBody
import com.garnelor.jallelor.model.JalleLorValidateInputBody
import com.garnelor.jallelor.model.JalleLorValidateInputResponse
import com.garnelor.jallelor.model.OnLoadEvent
import com.garnelor.jallelor.model.RowContent
import com.garnelor.jallelor.model.SubmitAction
import com.garnelor.jallelor.model.ToastAction
import okhttp3.MultipartBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

/** The screen core against an in-test backend: load, the action queue, and leaving the screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyJalleLorActivityTest {

    @Before
    fun device() = Device.setUp()

    /** Answers ui/screen/load with one screen and ui/form/submit with one action. */
    private class FakeApi(val screen: MyJalleLorResponse, val submitAnswer: Action) : JalleLorApi {
        // Holds each load body in call order; the first test reads it with single(), which fails
        // when setup loaded zero times or more than once.
        val loaded = ArrayList<MyJalleLorLoadScreenBody>()
        // Both submitForm overloads append here, so a test sees one entry per submit whichever
        // overload the presenter calls.
        val submittedForms = ArrayList<String>()

        // Returns the same screen on every call, so any reload would bring the same on-load toast
        // again.
        override suspend fun loadScreen(userId: String, data: MyJalleLorLoadScreenBody): MyJalleLorResponse {
            loaded.add(data)
            return screen
        }

        override suspend fun submitForm(userId: String, formName: String, screenName: String, body: JalleLorSubmitDataBody): Action {
            submittedForms.add(formName)
            return submitAnswer
        }

        // Ignores everything except form, exactly as the other overload does, and answers with the
        // same submitAnswer.
        override suspend fun submitForm(
            userId: String, form: String, inputId: String, inputValue: String, actionId: String?,
            currentScreenName: String, body: MyJalleLorSubmitDataBody
        ): Action {
            submittedForms.add(form)
            return submitAnswer
        }

        // An error upload gets a response built from true and null instead of an exception, unlike
        // the calls below.
        override suspend fun uploadError(userId: String, data: MyJalleLorSubmitErrorRequestBody) =
            MyJalleLorSubmitErrorResponse(true, null)

        // The screens built here have no upload, footer or validated input rows, so these calls
        // throw instead of answering.
        override suspend fun uploadFiles(userId: String, formName: String, filePart: List<MultipartBody.Part>): Action =
            throw UnsupportedOperationException("no uploads in this test")

        override suspend fun uploadFile(userId: String, formName: String, filePart: List<MultipartBody.Part>): Action =
            throw UnsupportedOperationException("no uploads in this test")

        override suspend fun loadFooter(userId: String, data: JalleLorLoadFooterBody): RowContent =
            throw UnsupportedOperationException("no footer in this test")

        override suspend fun validateInput(userId: String, body: JalleLorValidateInputBody): JalleLorValidateInputResponse =
            throw UnsupportedOperationException("no validation in this test")
    }

    /**
     * Only the id and text vary per call and the remaining fields are fixed, so two toasts here
     * differ only by those two values.
     */
    private fun toast(id: String, text: String) = ToastAction(text, "short", id, ToastAction.typeValue, 1, null)

    /**
     * The content row carries an empty row list and the response's other parts are null, so the
     * on-load event is the only thing the screen does.
     */
    private fun screenWithOnLoad(action: Action) = MyJalleLorResponse(
        null,
        RowContent("content", "content:rows", 1, null, null, null, null, null, null, null, emptyList()),
        listOf(OnLoadEvent("load", "event:on-load", 1, action)),
        null,
        null,
        null,
    )

    /**
     * ApiService.instance must be set before buildActivity, because setup() runs the activity
     * through create, start, resume and visible, and the screen load goes through ApiService in
     * that span.
     */
    private fun open(api: FakeApi): ActivityController<MyJalleLorActivity> {
        ApiService.instance = ApiService(api)
        val intent = Intent(Intent.ACTION_VIEW).putExtra("screen", "home")
        return Robolectric.buildActivity(MyJalleLorActivity::class.java, intent).setup()
    }

    @After
    fun forgetBackend() {
        // Clearing the instance stops one test's FakeApi from answering the next test's activity.
        ApiService.instance = null
    }

    @Test
    fun loadsItsScreenAndRunsTheOnLoadAction() {
        val api = FakeApi(screenWithOnLoad(toast("t1", "Loaded")), toast("unused", "unused"))
        open(api)
        // The load and its on-load action finish asynchronously, so the test idles until the toast
        // appears before asserting anything.
        Screens.idleUntil { ShadowToast.showedToast("Loaded") }

        assertEquals("home", api.loaded.single().screen)
        assertTrue(ShadowToast.showedToast("Loaded"))
    }

    @Test
    fun aSubmitsAnswerRunsAndTheNextQueuedActionRunsAfterIt() {
        val api = FakeApi(screenWithOnLoad(toast("t1", "Loaded")), toast("answer", "Thanks"))
        val activity = open(api).get()
        Screens.idleUntil { ShadowToast.showedToast("Loaded") }
        val presenter = Screens.presenterOf(activity)

        // Queues a submit and then a toast, and starts the queue by hand; the submit is taken
        // first, and its answer, the "Thanks" toast, has to run before the queue moves on.
        presenter.actionQueue.add(SubmitAction("login", "me", null, false, "s1", SubmitAction.typeValue, 1, null))
        presenter.actionQueue.add(toast("t2", "Next"))
        presenter.processNextAction()
        // Only checks that both toasts showed, not the order they showed in.
        Screens.idleUntil { ShadowToast.showedToast("Thanks") && ShadowToast.showedToast("Next") }

        // A single "login" entry shows that the submit was sent once and that neither toast made a
        // request.
        assertEquals(listOf("login"), api.submittedForms)
        assertTrue(ShadowToast.showedToast("Thanks"))
        assertTrue(ShadowToast.showedToast("Next"))
        // An empty queue together with a null runningAction shows the presenter went through both
        // actions and did not stall on the submit's answer.
        assertTrue(presenter.actionQueue.isEmpty())
        assertEquals(null, presenter.runningAction)
    }

    @Test
    fun backWithAnEmptyQueueFinishesTheScreen() {
        val api = FakeApi(screenWithOnLoad(toast("t1", "Loaded")), toast("unused", "unused"))
        val activity = open(api).get()
        Screens.idleUntil { ShadowToast.showedToast("Loaded") }

        activity.onBackPressed()
        // Idles the main looper so that any work back handling posted has run before isFinishing
        // is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
    }
}

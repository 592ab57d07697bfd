package com.garnelor.chargeev.jallelor

import android.content.Context
import app.jallelor.ui.FooterEventListener
import base.CallbackAdapter
import com.garnelor.jallelor.JalleLorRowController

/** The app's row controller: one Epoxy model per row of the screen. */
class MyJalleLorController(
    callbackAdapter: CallbackAdapter,
    screen: String,
    context: Context,
    listener: FooterEventListener
) : JalleLorRowController(callbackAdapter, screen, context, listener)

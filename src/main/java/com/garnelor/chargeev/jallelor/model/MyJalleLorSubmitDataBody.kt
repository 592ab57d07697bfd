package com.garnelor.chargeev.jallelor.model

import com.garnelor.jallelor.model.JalleLorSubmitDataBody

/**
 * Adds no members. It only gives a distinct subtype of JalleLorSubmitDataBody.
 */
class MyJalleLorSubmitDataBody() : JalleLorSubmitDataBody() {

}

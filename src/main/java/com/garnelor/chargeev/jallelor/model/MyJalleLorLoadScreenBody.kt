/*
 * Describes a screen-load request: the base body's screen name, paging values and
 * paginateLoadFooter flag, plus a free-form params map and an optional actionId. Jackson binds all
 * of them through the constructor and skips unknown JSON fields.
 */
package com.garnelor.chargeev.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.jallelor.model.JalleLorLoadScreenBody
import java.util.HashMap

/**
 * As a data class, its equals, hashCode and copy cover all six constructor properties, including
 * params and actionId, which the base class never receives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MyJalleLorLoadScreenBody @JsonCreator constructor(
        @param:JsonProperty("screen") override val screen: String,
        @param:JsonProperty("pageNum") override val pageNum: Int?,
        @param:JsonProperty("pageSize") override val pageSize: Int?,
        @param:JsonProperty("params") val params: HashMap<String, Any?>?,
        @param:JsonProperty("paginateLoadFooter") override val paginateLoadFooter: Boolean,
        @param:JsonProperty("actionId") val actionId: String?
) : JalleLorLoadScreenBody(
    screen= screen,
    pageNum = pageNum,
    pageSize = pageSize,
    paginateLoadFooter = paginateLoadFooter
)

/*
 * Lists three content kinds; the enum has no behaviour of its own.
 */
package com.garnelor.jallelor.model

enum class ContentType {
    RowsContent,
    MapContent,
    TabContent
}

/*
 * Lists where a row sits: content, header or footer.
 */
package com.garnelor.jallelor.model

enum class RowType { Content, Header, Footer }

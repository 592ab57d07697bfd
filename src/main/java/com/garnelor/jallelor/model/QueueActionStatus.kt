/*
 * Mutable record pairing an action id with whether it has completed.
 */
package com.garnelor.jallelor.model

class QueueActionStatus(var id: String, var completed: Boolean)

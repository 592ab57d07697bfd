/*
 * Pairs an action's status with a replaceable status for the next action.
 */
package com.garnelor.jallelor.model

class QueueActionsStatus(val actionStatus: QueueActionStatus, var nextActionStatus: QueueActionStatus)

/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.garnelor.jallelor.model

abstract class CoreActionMixin

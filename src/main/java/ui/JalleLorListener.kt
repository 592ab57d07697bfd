package ui

/** Implemented by an activity that hosts a JalleLorFragment. */
interface JalleLorListener

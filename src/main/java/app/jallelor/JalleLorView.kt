package app.jallelor

/** The screen the presenter draws into. */
interface JalleLorView

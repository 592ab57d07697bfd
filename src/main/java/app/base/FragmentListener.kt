package app.base

/** Implemented by an activity that hosts LocationSnackbarFragment screens. */
interface FragmentListener

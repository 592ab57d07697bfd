package app.base

/** Implemented by an activity that hosts BaseDialogFragment dialogs. */
interface DialogListener

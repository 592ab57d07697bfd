package base

/** The screen a row controller is built for. */
interface CallbackAdapter

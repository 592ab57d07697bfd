package app.functional.input

/** The icon a text field shows for its mode: a check when valid, a warning when invalid, else none. */
enum class InputState {
    VALID,
    INVALID,
    NONE
}

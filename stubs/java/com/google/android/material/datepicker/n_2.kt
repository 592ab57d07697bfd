// Stand-in for Material's calendar header under its R8 name (package-private in Material),
// whose selector toggle ClickDispatcher kind 4 calls.
package com.google.android.material.datepicker

interface n_2 {
    fun C()
}

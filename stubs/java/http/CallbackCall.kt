// Stand-in for Retrofit's ExecutorCallbackCall (package-private): a call that forwards to the call it wraps.
package http

import retrofit2.Call

class CallbackCall(val delegate: Call<Any?>) : Call<Any?> by delegate

// Stand-in for Play services' RemoteCall (internal): the call a client makes on its bound service.
package sms

import callback.ResultCallback
import client.ApiClient

interface SmsRetrieverStarter {
    fun start(client: ApiClient, callback: ResultCallback)
}

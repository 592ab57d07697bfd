// Stand-in for Play services' GmsClient (internal): a client bound to a remote service.
package client

open class ApiClient

package it.obtaria.galnemex.api

/**
 * One call as StarQ8HttpClient sends it. methodName is the id handed to the endpoint lookup,
 * queryString is appended as it is ("" for none), jsonBody is written only for POST and PUT, and
 * timeout (milliseconds) applies to both connect and read.
 */
class StarQ8Request(
    val methodName: String,
    val method: String,
    val requestHeaders: Map<String, String?>,
    val queryString: String = "",
    val jsonBody: String? = null,
    val params: Map<String?, String?>? = null,
    val body: String? = null,
    val timeout: Int = 30000
)

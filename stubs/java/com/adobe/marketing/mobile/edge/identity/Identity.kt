/*
 * Stand-in for the Adobe Experience Platform Edge Identity extension, which is not served here:
 * only the members the app calls; identities are kept in the map and sent nowhere.
 */
package com.adobe.marketing.mobile.edge.identity

enum class AuthenticatedState { AUTHENTICATED, LOGGED_OUT }

class IdentityItem(val id: String, val authenticatedState: AuthenticatedState, val isPrimary: Boolean)

class IdentityMap {
    val items = HashMap<String, MutableList<IdentityItem>>()
    fun addItem(item: IdentityItem, namespace: String) {
        items.getOrPut(namespace) { mutableListOf() }.add(item)
    }
}

object Identity {
    val EXTENSION: Class<*> = Identity::class.java
    fun updateIdentities(map: IdentityMap) {}
}

package it.galnemex.q8.utils

import java.security.KeyStore

class DeCryptor {
    /**
     * load(null) must run before this Android keystore can be queried.
     */
    private var keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

}

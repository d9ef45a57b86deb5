/*
 * Empty subclass: every field and method comes from SimpleResponse.
 */
package it.obtaria.galnemex.api.model.user;

import it.obtaria.galnemex.api.model.SimpleResponse;

public final class ChangeAddressResponse extends SimpleResponse {
}

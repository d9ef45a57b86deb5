/*
 * Declares no members, so its content is exactly what SimpleResponse defines.
 */
package it.obtaria.galnemex.api.model.gift;

import it.obtaria.galnemex.api.model.SimpleResponse;

public final class GiftWithoutPaymentsResponse extends SimpleResponse {
}

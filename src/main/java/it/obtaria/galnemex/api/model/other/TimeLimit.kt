/*
 * Copies unit and value from an Nr0TimeLimit once, at construction.
 */
package it.obtaria.galnemex.api.model.other

import it.obtaria.galnemex.api.model.nr0.Nr0TimeLimit

class TimeLimit(timeLimit : Nr0TimeLimit) {
    var unit: String? = timeLimit.unit
    var value: Int? = timeLimit.value
}

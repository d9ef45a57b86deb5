/*
 * Describes the generic type ArrayList<X> at runtime, so a type-driven JSON deserializer can read
 * an array into a list of the wrapped class.
 */
package it.obtaria.galnemex.api.model

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList

class ItemList<X>(wrapped: Class<X>) : ParameterizedType {

    private val wrappedClass: Class<*> = wrapped

    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf(wrappedClass)
    }

    @Override override fun getRawType(): Type {
        return ArrayList::class.java
    }

    /**
     * Null marks ArrayList as a top-level type.
     */
    override fun getOwnerType(): Type? {
        return null
    }

}

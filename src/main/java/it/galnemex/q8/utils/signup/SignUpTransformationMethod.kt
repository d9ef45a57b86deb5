/*
 * Masks sign-up fields for display while the stored text stays unchanged: getTransformation wraps
 * the source in a view chosen by fieldType. Name and surname views keep the first three characters
 * and show '*' for the rest, while email text is masked by a regex before being wrapped. Every
 * view has the source's length, so cursor and selection offsets still match the real text.
 */
package it.galnemex.q8.utils.signup

import android.graphics.Rect
import android.text.method.TransformationMethod
import android.view.View

class SignUpTransformationMethod(private val fieldType: FieldType) : TransformationMethod {

    override fun getTransformation(source: CharSequence, view: View?): CharSequence {
        return when(fieldType) {
            FieldType.NAME -> NameCharSequence(source)
            FieldType.SURNAME -> SurnameCharSequence(source)
            FieldType.EMAIL -> {
                // Masks every character after the first three, up to the last '@'
                EmailCharSequence(Regex("(?<=...).*(?=@)").replace(source) {
                    Regex(".").replace(it.value, "*")
                })
            }
        }
    }

    override fun onFocusChanged(
        view: View?,
        sourceText: CharSequence?,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) { }

    private inner class SurnameCharSequence(private val source: CharSequence) : CharSequence {
        override val length: Int
            get() = source.length

        override fun get(index: Int): Char {
            // Indices 0 to 2 come from the source, so "Rossi" shows as "Ros**".
            return if (index > 2) {
                '*'
            } else {
                source[index]
            }
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            // Copies through this view's get, so the substring is masked too rather than taken
            // from the source.
            return StringBuilder(this).substring(startIndex, endIndex)
        }
    }

    private inner class EmailCharSequence(private val source: CharSequence) : CharSequence {
        override val length: Int
            get() = source.length

        override fun get(index: Int): Char {
            return source[index]
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return source.subSequence(startIndex, endIndex)
        }
    }

    private inner class NameCharSequence(private val source: CharSequence) : CharSequence {
        override val length: Int
            get() = source.length

        override fun get(index: Int): Char {
            return if (index > 2) {
                '*'
            } else {
                source[index]
            }
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return StringBuilder(this).substring(startIndex, endIndex)
        }
    }
}

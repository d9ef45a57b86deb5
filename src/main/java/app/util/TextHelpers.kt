/*
 * Top-level helpers that each do one small fixed step: joining strings and numbers, appending to a
 * caller's StringBuilder and returning its text, short Int, Long, Float and field-element
 * arithmetic, hash steps, registering algorithms on a provider, and setting a view property before
 * looking up another view. The functions share no state and none calls another; any builder,
 * provider, map, list or vector passed in is changed in place. Several return a fresh
 * StringBuilder or vector so the caller can start the next entry. JvmName exposes them to Java as
 * static methods of TextHelpers.
 */
@file:JvmName("TextHelpers")

package app.util

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.JsonReader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.analytics.measurement.internal.util.StringUtils
import com.adobe.marketing.mobile.Event
import com.adobe.marketing.mobile.MobileCore
import com.amazonaws.DefaultRequest
import com.amazonaws.regions.Region
import com.google.android.gms.internal.measurement.zzbl
import it.galnemex.q8.app.main.catalog.detail.CatalogDetailFragment
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.SignatureException
import java.util.Collections
import java.util.Date
import kotlin.jvm.internal.Intrinsics
import org.objectweb.asm.AnnotationWriter
import org.spongycastle.asn1.ASN1EncodableVector
import org.spongycastle.asn1.ASN1ObjectIdentifier
import org.spongycastle.asn1.ASN1Sequence
import org.spongycastle.asn1.ASN1TaggedObject
import org.spongycastle.asn1.DERSequence
import org.spongycastle.crypto.CipherParameters
import org.spongycastle.jcajce.provider.config.ConfigurableProvider
import org.spongycastle.math.ec.ECFieldElement
import org.xmlpull.v1.XmlPullParser

/**
 * The text comes from the receiver's resources, not from the target view, so the receiver only
 * supplies the lookup and may be a different view.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun View.setTextFromResources(stringId: Int, view: TextView) {
    view.text = resources.getString(stringId)
}

@Suppress("NOTHING_TO_INLINE")
inline fun View.setTextFromContext(stringId: Int, view: TextView) {
    view.text = this.context.getString(stringId)
}

/**
 * Kotlin's nullable plus writes null as the text null, so null append "x" yields "nullx" and the
 * result is never null.
 */
@Suppress("NOTHING_TO_INLINE")
inline infix fun String?.append(string: String?): String {
    return plus(string)
}

@Suppress("NOTHING_TO_INLINE")
inline infix fun String?.appendInt(num: Int): String {
    return plus(num)
}

@Suppress("NOTHING_TO_INLINE")
inline infix fun String?.appendLong(num: Long): String {
    return plus(num)
}

@Suppress("NOTHING_TO_INLINE")
inline fun String?.mapOfPair(string: String?): Map<String?, String?> {
    return mapOf(this to string)
}

fun concatWithFragment(prefix: String?, fragment: Fragment?, suffix: String?): String {
    return prefix + fragment + suffix
}


fun concatIOException(prefix: String?, error: IOException?): String {
    return prefix + error
}

/**
 * The value registered is the builder's whole content, including anything already in it: builder
 * "a", first "b", second "c" registers "abc" under key; the builder is not cleared.
 */
fun appendTwoAndAddAlgorithm(
    builder: StringBuilder,
    first: String?,
    second: String?,
    provider: ConfigurableProvider,
    key: String?
) {
    builder.append(first)
    builder.append(second)
    provider.addAlgorithm(key, builder.toString())
}

fun concatException(prefix: String?, error: Exception?): String {
    return prefix + error
}



fun concatWithBuilder(first: String, second: String?, third: String?): String {
    return StringBuilder(first).append(second).append(third).toString()
}

/**
 * Every occurrence of oldValue is replaced, e.g. "/v1/{id}" with "{id}" to "42" gives "/v1/42";
 * the header check afterwards does not depend on the path.
 */
fun setResourcePathAndCheckHeader(
    path: String,
    oldValue: String,
    newValue: String,
    request: DefaultRequest<*>,
    headerName: String?
): Boolean {
    request.resourcePath = path.replace(oldValue, newValue)
    return request.headers.containsKey(headerName)
}

fun concatThree(first: String?, second: String?, third: String?): String {
    return first + second + third
}

/**
 * Hash combining step: hashCode 10, offset 3, multiplier 31 gives (10 + 3) * 31 = 403; Int
 * overflow wraps silently.
 */
fun listHashStep(list: List<*>, offset: Int, multiplier: Int): Int {
    return (list.hashCode() + offset) * multiplier
}

fun appendToStringAndBuild(value: String, builder: StringBuilder, suffix: String?): String {
    builder.append(value.toString())
    builder.append(suffix)
    return builder.toString()
}

/**
 * Multiplication binds first: 2, 3, 4, 5 gives 6 + 4 + 5 = 15; overflow wraps.
 */
fun multiplyAddInt(first: Int, second: Int, third: Int, fourth: Int): Int {
    return first * second + third + fourth
}

/**
 * Like the other append helpers, this mutates the caller's builder and returns everything in it,
 * not only the new parts.
 */
fun appendIntAndBuild(builder: StringBuilder, number: Int, suffix: String?): String {
    builder.append(number)
    builder.append(suffix)
    return builder.toString()
}

fun appendFragmentAndBuild(builder: StringBuilder, fragment: Fragment?, suffix: String?): String {
    builder.append(fragment)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Casting to Any? selects the append(Object) overload; for a String or null the output matches
 * appendStringAndChar.
 */
fun appendObjectAndChar(builder: StringBuilder, value: String?, suffix: Char): String {
    builder.append(value as Any?)
    builder.append(suffix)
    return builder.toString()
}

fun appendStringAndChar(builder: StringBuilder, value: String?, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendTwoAndBuild(builder: StringBuilder, first: String?, second: String?): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun appendThreeAndBuild(builder: StringBuilder, first: String?, second: String?, third: String?): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

/**
 * The list is written through its own toString; a null list writes the text null.
 */
fun appendListAndChar(builder: StringBuilder, list: List<*>?, suffix: Char): String {
    builder.append(list)
    builder.append(suffix)
    return builder.toString()
}


/**
 * A null message is appended as the text null.
 */
fun appendThrowableMessage(error: Throwable, builder: StringBuilder): String {
    builder.append(error.message)
    return builder.toString()
}

fun appendSecurityExceptionMessage(error: GeneralSecurityException, builder: StringBuilder): String {
    builder.append(error.message)
    return builder.toString()
}

/**
 * Multiplying before dividing keeps precision under integer truncation: 7, 3, 2, 1 gives 21 / 2 =
 * 10, plus 1 = 11; a zero divisor throws ArithmeticException.
 */
fun multiplyDivideAdd(first: Int, second: Int, divisor: Int, offset: Int): Int {
    return first * second / divisor + offset
}

fun appendSignatureExceptionMessage(error: SignatureException, builder: StringBuilder): String {
    builder.append(error.message)
    return builder.toString()
}

fun appendSequenceSize(sequence: ASN1Sequence, builder: StringBuilder): String {
    builder.append(sequence.size())
    return builder.toString()
}

fun appendTagNumber(taggedObject: ASN1TaggedObject, builder: StringBuilder): String {
    builder.append(taggedObject.tagNo)
    return builder.toString()
}

fun appendParametersClassName(parameters: CipherParameters, builder: StringBuilder): String {
    builder.append(parameters.javaClass.name)
    return builder.toString()
}

fun addAlgorithmAndConcat(
    provider: ConfigurableProvider,
    key: String?,
    value: String?,
    first: String?,
    second: String?
): String {
    provider.addAlgorithm(key, value)
    return first + second
}

fun appendPositionDescription(parser: XmlPullParser, builder: StringBuilder, suffix: String?): String {
    builder.append(parser.positionDescription)
    builder.append(suffix)
    return builder.toString()
}

fun builderOfChar(value: Char): StringBuilder {
    return StringBuilder().append(value)
}

/**
 * Linear remap: 5, 1, 2, 3 gives (5 - 1) * 2 + 3 = 11.
 */
fun subtractMultiplyAdd(value: Float, subtrahend: Float, factor: Float, offset: Float): Float {
    return (value - subtrahend) * factor + offset
}

/**
 * Capacity only presizes the buffer; longer contents still grow it.
 */
fun builderWithCapacity(capacity: Int, first: String?, second: String?, third: String?, fourth: String?): StringBuilder {
    return StringBuilder(capacity).append(first).append(second).append(third).append(fourth)
}

/**
 * Float division: (10 - 2) / 4 + 1 = 3; a zero divisor yields infinity or NaN instead of throwing.
 */
fun subtractDivideAdd(value: Float, subtrahend: Float, divisor: Float, offset: Float): Float {
    return (value - subtrahend) / divisor + offset
}


fun annotationSizePlus(writer: AnnotationWriter, first: Int, second: Int): Int {
    return writer.a() + first + second
}

fun builderOfStringIntString(prefix: String?, number: Int, suffix: String?): StringBuilder {
    return StringBuilder().append(prefix).append(number).append(suffix)
}

fun multiplyAddLong(first: Long, second: Long, third: Long, fourth: Long): Long {
    return first * second + third + fourth
}

/**
 * toString on a null String gives "null", so lengthPlus(null, 2) returns 6.
 */
fun lengthPlus(value: String?, extra: Int): Int {
    return value.toString().length + extra
}

/**
 * The color is set first; the returned lookup is the fragment's cached-view result for id, which
 * may be null.
 */
fun setTextColorAndFindCachedView(
    context: Context,
    colorRes: Int,
    view: TextView,
    fragment: CatalogDetailFragment,
    id: Int
): View? {
    view.setTextColor(ContextCompat.d_2.a(context, colorRes))
    return fragment.`_$_findCachedViewById`(id)
}

fun builderOfStringsAndInts(
    first: String?,
    firstNumber: Int,
    second: String?,
    secondNumber: Int,
    third: String?
): StringBuilder {
    return StringBuilder().append(first).append(firstNumber).append(second).append(secondNumber).append(third)
}

/**
 * The drawable is resolved with view's context but set on target; the lookup then searches view
 * and its descendants and returns null when nothing matches.
 */
fun setBackgroundAndFind(view: View, drawableRes: Int, target: View, id: Int): View? {
    target.background = ContextCompat.c.b(view.context, drawableRes)
    return view.findViewById(id)
}

fun builderOfTwo(first: String?, second: String?): StringBuilder {
    return StringBuilder().append(first).append(second)
}

fun setTextAndFind(view: View, stringRes: Int, textView: AppCompatTextView, id: Int): View? {
    textView.text = view.context.getString(stringRes)
    return view.findViewById(id)
}

fun builderOfThree(first: String?, second: String?, third: String?): StringBuilder {
    return StringBuilder().append(first).append(second).append(third)
}

fun setTextColorAndFind(view: View, colorRes: Int, textView: AppCompatTextView, id: Int): View? {
    textView.setTextColor(ContextCompat.d_2.a(view.context, colorRes))
    return view.findViewById(id)
}

/**
 * Registers the builder's full content under key and returns a new empty builder; the builder
 * passed in keeps its text, so continuing a sequence means using the returned one.
 */
fun appendAddAlgorithmAndReset(
    builder: StringBuilder,
    first: String?,
    second: String?,
    provider: ConfigurableProvider,
    key: String?
): StringBuilder {
    builder.append(first)
    builder.append(second)
    provider.addAlgorithm(key, builder.toString())
    return StringBuilder()
}

/**
 * parent only supplies the context; with attachToRoot true, LayoutInflater returns root rather
 * than the inflated layout, and a null result throws with expression in the message.
 */
fun inflateChecked(
    parent: ViewGroup,
    layoutRes: Int,
    root: ViewGroup?,
    attachToRoot: Boolean,
    expression: String?
): View {
    val view = LayoutInflater.from(parent.context).inflate(layoutRes, root, attachToRoot)
    Intrinsics.checkNotNullExpressionValue(view, expression)
    return view
}

/**
 * Registers the builder contents under key, then starts the next entry in a fresh builder seeded
 * with next.
 */
fun appendAddAlgorithmAndStart(
    builder: StringBuilder,
    value: String?,
    provider: ConfigurableProvider,
    key: String?,
    next: String?
): StringBuilder {
    builder.append(value)
    provider.addAlgorithm(key, builder.toString())
    return StringBuilder().append(next)
}

/**
 * Both checks run before the image is set, so a null in either throws and leaves imageView
 * unchanged; the message names expression or parameterName.
 */
fun setImageAndFind(
    imageView: AppCompatImageView?,
    expression: String?,
    checkedView: AppCompatImageView?,
    parameterName: String?,
    imageRes: Int,
    parent: View,
    id: Int
): View? {
    Intrinsics.checkNotNullExpressionValue(imageView, expression)
    Intrinsics.checkParameterIsNotNull(checkedView, parameterName)
    imageView!!.setImageResource(imageRes)
    return parent.findViewById(id)
}

/**
 * Unlike the other algorithm helpers, the builder's text is the key and value is the registered
 * value; the identifier is appended through its toString.
 */
fun appendOidAddAlgorithmAndStart(
    builder: StringBuilder,
    identifier: ASN1ObjectIdentifier?,
    provider: ConfigurableProvider,
    value: String?,
    next: String?
): StringBuilder {
    builder.append(identifier)
    provider.addAlgorithm(builder.toString(), value)
    return StringBuilder().append(next)
}

/**
 * Returns the same Region that was appended, so the caller can keep configuring it; duplicates are
 * not checked.
 */
fun addRegion(name: String?, domain: String?, regions: ArrayList<Region>): Region {
    val region = Region(name, domain)
    regions.add(region)
    return region
}

fun addTwoAlgorithms(
    provider: ConfigurableProvider,
    firstKey: String?,
    firstValue: String?,
    secondKey: String?,
    secondValue: String?
): StringBuilder {
    provider.addAlgorithm(firstKey, firstValue)
    provider.addAlgorithm(secondKey, secondValue)
    return StringBuilder()
}

fun sumOfFour(first: Int, second: Int, third: Int, fourth: Int): Int {
    return first + second + third + fourth
}

fun addOidAlgorithmAndStart(
    provider: ConfigurableProvider,
    type: String?,
    identifier: ASN1ObjectIdentifier?,
    className: String?,
    next: String?
): StringBuilder {
    provider.addAlgorithm(type, identifier, className)
    return StringBuilder().append(next)
}

/**
 * Validation against expectedCount runs before the index is read; an index outside the list throws
 * IndexOutOfBoundsException.
 */
fun validateAndGetArgument(command: zzbl, expectedCount: Int, arguments: List<*>, index: Int): Any? {
    StringUtils.validateArguments(command.name, expectedCount, arguments)
    return arguments[index]
}

/**
 * Unlike mapOfPair, this returns a mutable HashMap, which also accepts a null key.
 */
fun singleEntryHashMap(key: String?, value: String?): HashMap<String?, String?> {
    val map = HashMap<String?, String?>()
    map[key] = value
    return map
}

@Throws(IOException::class)
fun nextNameChecked(reader: JsonReader): String {
    return reader.nextName()
}

fun appendRecyclerViewDescription(view: RecyclerView, builder: StringBuilder): String {
    builder.append(view.v())
    return builder.toString()
}

fun stringHashStep(value: String, offset: Int, multiplier: Int): Int {
    return (value.hashCode() + offset) * multiplier
}

fun appendIOExceptionMessage(error: IOException, builder: StringBuilder): String {
    builder.append(error.message)
    return builder.toString()
}

/**
 * The map is copied before wrapping, so later changes to the original do not show through; writes
 * to the result throw UnsupportedOperationException.
 */
fun <K, V> unmodifiableCopy(map: HashMap<K, V>): Map<K, V> {
    return Collections.unmodifiableMap(HashMap(map))
}

fun appendExceptionMessage(error: Exception, builder: StringBuilder): String {
    builder.append(error.message)
    return builder.toString()
}

/**
 * Wraps vector's elements in a DER sequence added to target and returns an empty vector for the
 * next sequence; vector itself is not cleared.
 */
fun addSequenceAndReset(vector: ASN1EncodableVector, target: ASN1EncodableVector): ASN1EncodableVector {
    target.add(DERSequence(vector))
    return ASN1EncodableVector()
}

/**
 * toString prefixes the class name, e.g. "java.io.IOException: timeout", and omits the message
 * part when it is null.
 */
fun appendExceptionString(error: Exception, builder: StringBuilder): String {
    builder.append(error.toString())
    return builder.toString()
}

fun internedOid(identifier: String): ASN1ObjectIdentifier {
    return ASN1ObjectIdentifier(identifier).intern()
}

fun appendClassName(value: Any, builder: StringBuilder): String {
    builder.append(value.javaClass.name)
    return builder.toString()
}

fun squarePlusTwo(element: ECFieldElement, first: ECFieldElement, second: ECFieldElement): ECFieldElement {
    return element.square().add(first).add(second)
}

/**
 * Computes factor * (first + second) + third + fourth; the sum is formed before multiplying.
 */
fun multiplySumPlusTwo(
    first: ECFieldElement,
    second: ECFieldElement,
    factor: ECFieldElement,
    third: ECFieldElement,
    fourth: ECFieldElement
): ECFieldElement {
    return factor.multiply(first.add(second)).add(third).add(fourth)
}

fun substringAfterCodePoint(value: String, codePoint: Int, offset: Int): String {
    // java.lang.String.indexOf(int) searches by code point, not only by char
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    val index = (value as java.lang.String).indexOf(codePoint)
    // Example: "key=value", '=' at 3, offset 1 gives "value"; if the code point is absent, indexOf
    // gives -1, so offset 0 makes substring throw.
    return value.substring(index + offset)
}

fun concatStringIntString(prefix: String?, number: Int, suffix: String?): String {
    return prefix + number + suffix
}

fun addSubtractTwo(first: Int, second: Int, third: Int, fourth: Int): Int {
    return first + second - third - fourth
}

/**
 * Builds one event with name, type and source, attaches eventData, and dispatches it through
 * MobileCore.
 */
fun dispatchMobileEvent(name: String?, type: String?, source: String?, eventData: HashMap<String, Any?>?) {
    MobileCore.dispatchEvent(Event.Builder(name, type, source).setEventData(eventData).build())
}

fun concatStringIntStringInt(first: String?, firstNumber: Int, second: String?, secondNumber: Int): String {
    return first + firstNumber + second + secondNumber
}

/**
 * The class name registered is prefix + suffix; a null part becomes the text null.
 */
fun addOidAlgorithmWithConcat(
    prefix: String?,
    suffix: String?,
    provider: ConfigurableProvider,
    type: String?,
    identifier: ASN1ObjectIdentifier?
) {
    provider.addAlgorithm(type, identifier, prefix + suffix)
}


fun concatUri(prefix: String?, uri: Uri?): String {
    return prefix + uri
}

fun dateHashStep(date: Date, offset: Int, multiplier: Int): Int {
    return (date.hashCode() + offset) * multiplier
}

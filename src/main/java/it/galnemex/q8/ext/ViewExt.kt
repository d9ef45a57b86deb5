package it.galnemex.q8.ext

import android.content.res.ColorStateList
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.actions.DebouncedClickListener
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout

/** Density-independent pixels to pixels. */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

fun View.show(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.hide() {
    visibility = View.GONE
}

/** Clicks closer than the debouncer's interval run the action once. */
fun View.setOnDebouncedClickListener(debouncer: Debouncer = Debouncer(), action: () -> Unit) =
    setOnClickListener(DebouncedClickListener(debouncer, action))

fun View.removeOnDebouncedClickListener() = setOnClickListener(null)

fun Animation.onAnimationEnd(action: () -> Unit) = setAnimationListener(AnimationEndListener(action))

fun EditText.getTextString(): String = text?.toString() ?: ""

/** Turns each given text inside the TextView's text into a link that calls its listener. */
fun TextView.makeLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannable = SpannableString(text)
    for ((linkText, listener) in links) {
        val start = text.indexOf(linkText)
        if (start < 0) continue
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) = listener.onClick(view)
            override fun updateDrawState(ds: TextPaint) {
                ds.color = currentTextColor
                ds.isUnderlineText = true
            }
        }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}

/** Hint and outline colour of the field, focused or not. */
fun TextInputLayout.changeDefaultColor(color: Int) {
    val colors = ColorStateList.valueOf(color)
    defaultHintTextColor = colors
    setBoxStrokeColorStateList(colors)
}

/** Loads the url into the image; centerCrop fills the view, otherwise the image fits inside it. */
fun ImageView.loadImage(url: String?, centerCrop: Boolean) {
    val request = Glide.with(this).load(url)
    if (centerCrop) request.centerCrop().into(this) else request.fitCenter().into(this)
}

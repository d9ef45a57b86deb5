/*
 * Bottom sheet where the user types a card code by hand. A text watcher enables the submit button,
 * and shows it at full opacity, only while the field holds non-blank text. The button's click
 * listener and the field's editor-action listener both hold this modal, which offers the public
 * submitCode. submitCode logs a Firebase event, passes the typed text to the parent fragment if
 * that fragment implements InsertCardCodeInterface, and then dismisses the sheet. onResume logs
 * Firebase and AppsFlyer view events, and onStart restyles the dialog window.
 */
package it.galnemex.q8.app.auth.signup.modals

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf

import com.appsflyer.AppsFlyerLib
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics

import app.auth.signup.listeners.InsertCardCodeClickListener
import app.auth.signup.listeners.InsertCardCodeEditorActionListener

import it.q8.app.clubq8.R
import it.galnemex.q8.ext.changeDefaultColor
import it.galnemex.q8.ext.getTextString
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class InsertCardCodeModal : RoundedBottomSheetDialogFragment() {

  fun interface InsertCardCodeInterface {
    fun codeInserted(code: String)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.modal_insert_card_code, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Applies the cobalt color and the calibri_bold font to both the input layout and its inner
    // edit text; the whole block is skipped when the fragment has no context.
    view.findViewById<TextInputLayout>(R.id.tilInsertCode)?.apply {
      this@InsertCardCodeModal.context?.also { context ->
        this.changeDefaultColor(
          ContextCompat.getColor(context, R.color.cobalt)
        )
        ResourcesCompat.getFont(context, R.font.calibri_bold).also { font ->
          this.typeface = font
          this.editText?.typeface = font
        }
      }
    }
    view.findViewById<EditText>(R.id.tieInsertCode)?.apply {
      this.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          // The button is looked up again on every change through the fragment's current view, so
          // the update is skipped whenever that view is null.
          val btnInsertCode: AppCompatButton? =
            this@InsertCardCodeModal.view?.findViewById(R.id.btnInsertCode)
          val insertCodeIsNotBlank = !s.isNullOrBlank()
          // For example, typing "  " counts as blank, so the button gets alpha 0.5 and is
          // disabled, while "A1" gives alpha 1.0 and enables it. The watcher does nothing until
          // the first edit, so the button starts in whatever state the layout gives it.
          btnInsertCode?.alpha = if (insertCodeIsNotBlank) 1.0f else 0.5f
          btnInsertCode?.isEnabled = insertCodeIsNotBlank
        }

        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      })
    }
    view.findViewById<AppCompatButton>(R.id.btnInsertCode)?.setOnClickListener(
      InsertCardCodeClickListener(
        modal = this
      )
    )
    view.findViewById<EditText>(R.id.tieInsertCode)?.setOnEditorActionListener(
      InsertCardCodeEditorActionListener(
        modal = this
      )
    )
  }

  /**
   * This must be called while the view exists, because the typed text is read through view!!.
   */
  fun submitCode() {
    FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent(
      "GOAL_LP",
      bundleOf(
        "value" to "CODICE A BARRE-MANUALE-CONFERMA"
      )
    )
    // The safe cast yields null when the parent fragment does not implement the interface; the
    // code is then not delivered, but the sheet is still dismissed.
    val parent = this.parentFragment as? InsertCardCodeInterface
    parent?.codeInserted(view!!.findViewById<AppCompatEditText>(R.id.tieInsertCode).getTextString())
    this@InsertCardCodeModal.dismiss()
  }

  override fun onResume() {
    super.onResume()
    // onResume fires on every resume, so returning to the sheet logs both view events again.
    FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent(
      "GOAL_LP",
      bundleOf(
        "value" to "CODICE A BARRE-MANUALE"
      )
    )
    AppsFlyerLib.getInstance().logEvent(getContext(), "af_insert_CF_manual", mapOf<String, Any?>())
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    context?.also { context ->
      dialog?.window?.attributes?.dimAmount = 0.0F
      dialog?.window?.setBackgroundDrawable(
        ColorDrawable().apply {
          color = ContextCompat.getColor(context, R.color.cobalt_70)
        }
      )
    }
  }
}

/*
 * Opens the address field's suggestion dropdown on every touch, so the suggestions show up without
 * the user typing first.
 */
package account.modal.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;


public final class AddressDropdownTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView addressField;

    public AddressDropdownTouchListener(AutoCompleteTextView field) {
        this.addressField = field;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        this.addressField.showDropDown();
        // Returning true consumes the touch, so the field gets no further handling of this event.
        return true;
    }
}

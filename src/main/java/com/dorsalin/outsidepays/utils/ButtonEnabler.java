package com.dorsalin.outsidepays.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a button enabled only while every bound input holds text. The state is evaluated when
 * inputs are bound and on every text change of a bound input. With no inputs bound the button is
 * enabled.
 */
public class ButtonEnabler implements TextWatcher {

    private final Button button;
    private final List<EditText> inputs = new ArrayList<EditText>();

    public ButtonEnabler(Button button) {
        this.button = button;
    }

    public void bindInputs(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText == null || inputs.contains(editText)) continue;
            inputs.add(editText);
            editText.addTextChangedListener(this);
        }
        update();
    }

    private void update() {
        boolean enabled = true;
        for (EditText input : inputs) {
            if (input.getText() == null || input.getText().length() == 0) {
                enabled = false;
                break;
            }
        }
        button.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        update();
    }
}

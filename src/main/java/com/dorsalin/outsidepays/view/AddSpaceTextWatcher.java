package com.dorsalin.outsidepays.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups what is typed into an EditText with single spaces: 3-4-4 for a mobile number, 6-8-4 for
 * an ID card number, 4-4-4-... for a bank card number. It attaches itself to the EditText and
 * limits its length (spaces included) to maxLength. The cursor keeps its place among the
 * characters; deleting a space deletes the character before it. Callers strip the spaces.
 */
public class AddSpaceTextWatcher implements TextWatcher {

    public enum SpaceType {
        mobilePhoneNumberType, IDCardNumberType, bankCardNumberType
    }

    private final EditText editText;
    private final int maxLength;
    private SpaceType spaceType;
    private boolean formatting;
    /** Index of a space just deleted by a single-character delete, else -1. */
    private int deletedSpaceAt = -1;

    public AddSpaceTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
        List<InputFilter> filters = new ArrayList<InputFilter>();
        for (InputFilter filter : editText.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) filters.add(filter);
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        editText.setFilters(filters.toArray(new InputFilter[0]));
        editText.addTextChangedListener(this);
    }

    /** Sets the grouping and regroups the text already in the field. */
    public void setSpaceType(SpaceType spaceType) {
        this.spaceType = spaceType;
        format(editText.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (formatting) return;
        deletedSpaceAt = count == 1 && after == 0 && s.charAt(start) == ' ' ? start : -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        format(s);
    }

    private void format(Editable s) {
        if (s == null || spaceType == null) return;
        String text = s.toString();
        int cursor = Selection.getSelectionEnd(s);
        if (cursor < 0 || cursor > text.length()) cursor = text.length();
        if (deletedSpaceAt > 0 && deletedSpaceAt <= text.length()) {
            // the space itself is back after regrouping, so take the character before it instead
            text = text.substring(0, deletedSpaceAt - 1) + text.substring(deletedSpaceAt);
            cursor = deletedSpaceAt - 1;
        }
        deletedSpaceAt = -1;

        int kept = 0;
        for (int i = 0; i < cursor; i++) {
            if (text.charAt(i) != ' ') kept++;
        }
        String formatted = group(text.replace(" ", ""));
        if (formatted.length() > maxLength) formatted = formatted.substring(0, maxLength).trim();
        if (formatted.equals(s.toString())) return;

        formatting = true;
        InputFilter[] filters = s.getFilters();
        s.setFilters(new InputFilter[0]);
        s.replace(0, s.length(), formatted);
        s.setFilters(filters);
        formatting = false;

        int position = 0;
        for (int seen = 0; position < formatted.length() && seen < kept; position++) {
            if (formatted.charAt(position) != ' ') seen++;
        }
        editText.setSelection(Math.min(position, s.length()));
    }

    private String group(String chars) {
        int[] sizes;
        switch (spaceType) {
            case mobilePhoneNumberType:
                sizes = new int[]{3, 4, 4};
                break;
            case IDCardNumberType:
                sizes = new int[]{6, 8, 4};
                break;
            default:
                sizes = new int[]{4};
                break;
        }
        StringBuilder sb = new StringBuilder();
        int group = 0;
        int inGroup = 0;
        for (int i = 0; i < chars.length(); i++) {
            // bank card numbers repeat groups of 4; the others get no space after their last group
            int size = group < sizes.length ? sizes[group] : (sizes.length == 1 ? sizes[0] : Integer.MAX_VALUE);
            if (inGroup == size) {
                sb.append(' ');
                group++;
                inGroup = 0;
            }
            sb.append(chars.charAt(i));
            inGroup++;
        }
        return sb.toString();
    }
}

/*
 * Shows an AlertDialog whose body is an EditText for an email address. instance puts the title and
 * message in the argument Bundle and the listener in a field, and onCreateDialog builds the text
 * field and the dialog. onClick then hands either button's click, with the current text, to the
 * three-argument listener.
 */
package com.garvizo.microwave.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for an email address. OK and Cancel both report to the listener with the text typed.
 */
public class MWEditTextDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Works like DialogInterface.OnClickListener with the typed text added, so callers need no
     * reference to the EditText.
     */
    public static interface OnClickListener {
        public void onClick(DialogInterface dialog, int which, String text);
    }

    private OnClickListener m_listener;
    private EditText m_editText;

    public static MWEditTextDialogFragment instance(String title, String message, OnClickListener listener) {
        MWEditTextDialogFragment fragment = new MWEditTextDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        fragment.m_listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because onClick reads its text later, which means onClick can only work
        // after this method has run.
        m_editText = new EditText(getActivity());
        // Both flags are needed: the class sets plain text input, and the variation asks for an
        // email-style keyboard.
        m_editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setView(m_editText)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener, a click does nothing beyond the dialog's own dismissal.
        if (m_listener != null) {
            m_listener.onClick(dialog, which, m_editText.getText().toString());
        }
    }
}

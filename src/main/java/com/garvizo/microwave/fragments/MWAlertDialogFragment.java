/*
 * Builds an AlertDialog from strings that newInstance stores in the fragment's argument Bundle.
 * The listener is kept in a field and given to both buttons, so it must use its which value to
 * tell the positive button from the negative one.
 */
package com.garvizo.microwave.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * An alert with a title, a message and up to two buttons; any of them may be null.
 */
public class MWAlertDialogFragment extends DialogFragment {

    /**
     * Held outside the argument Bundle, so only newInstance sets it; an instance made any other
     * way has none.
     */
    private DialogInterface.OnClickListener m_listener;

    public static MWAlertDialogFragment newInstance(String title, String message, String negativeText,
                                                    String positiveText, DialogInterface.OnClickListener listener) {
        MWAlertDialogFragment fragment = new MWAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("negativeText", negativeText);
        args.putString("positiveText", positiveText);
        fragment.setArguments(args);
        fragment.m_listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // AlertDialog leaves out a button whose text is null, which is how a caller gets one
        // button or none.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setNegativeButton(args.getString("negativeText"), m_listener)
                .setPositiveButton(args.getString("positiveText"), m_listener)
                .create();
    }
}

/*
 * Lets the user pick one of three pan colours, then either asks for an email address or returns to
 * the previous screen. A pan button click sets the microwave's bowl colour and saves the matching
 * set type in preferences. If no email is stored, an edit-text dialog is shown with this fragment
 * as its listener, and its answer is saved to the current Parse user in the background before the
 * back stack is popped. The link text opens a web page in a browser.
 */
package com.garvizo.microwave.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.garvizo.microwave.MWApp;
import com.garvizo.microwave.MWLog;
import com.garvizo.microwave.MWMicrowave;
import com.garvizo.microwave.MWPrefs;
import com.garvizo.microwave.R;

public class MWSelectSetFragment extends MWBaseFragment implements View.OnClickListener, MWEditTextDialogFragment.OnClickListener {

	private static final String TAG = "MWSelectSetFragment";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		View rootView = inflater.inflate(R.layout.fragment_selectset, container, false);
		
		Button pinkPanButton = (Button) rootView.findViewById(R.id.pinkPanButton);
		pinkPanButton.setOnClickListener(this);
		
		Button greyPanButton = (Button) rootView.findViewById(R.id.greyPanButton);
		greyPanButton.setOnClickListener(this);
		
		Button bluePanButton = (Button) rootView.findViewById(R.id.bluePanButton);
		bluePanButton.setOnClickListener(this);
		
		TextView linkTextView = (TextView) rootView.findViewById(R.id.linkTextView);
		linkTextView.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onClick(View view) {
		// All three pan buttons call onClickPanButton, which switches on the id again to pick the
		// colour and set type.
		switch(view.getId()) {
		case R.id.pinkPanButton:
			onClickPanButton((Button) view);
			break;
			
		case R.id.greyPanButton:
			onClickPanButton((Button) view);
			break;
			
		case R.id.bluePanButton:
			onClickPanButton((Button) view);
			break;
			
		case R.id.linkTextView:
			onClickLinkTextView();
			break;
		}
	}

	private void onClickPanButton(Button button) {
		MWMicrowave microwave = MWApp.getInstance().getMicrowave();
		MWPrefs prefs = MWApp.getInstance().getPrefs();
		switch(button.getId()) {
		case R.id.pinkPanButton:
			microwave.setSelectBowlColour(MWMicrowave.PINK);
			prefs.setDefaultSetType("pink");
			break;
			
		case R.id.greyPanButton:
			microwave.setSelectBowlColour(MWMicrowave.GREY);
			prefs.setDefaultSetType("grey");
			break;
			
		case R.id.bluePanButton:
			microwave.setSelectBowlColour(MWMicrowave.BLUE);
			prefs.setDefaultSetType("blue");
			break;
		}
		
		// Ask for email if user does not have one set
		if (prefs.getUserEmail() == null) {
			MWEditTextDialogFragment alertDialog = MWEditTextDialogFragment
					.instance("Enter email", "If you would like to receive free app updates, information and offers on future products please enter your email address below. We promise not to share this information under any circumstances.", this);
			// The screen is not popped here; the dialog's onClick pops it once the user answers.
			alertDialog.show(getFragmentManager(), "");

			// Otherwise return to previous screen
		} else {
			getActivity().getFragmentManager().popBackStack();
		}
	}
	
	private void onClickLinkTextView(){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.toymaker.example"));
		startActivity(browserIntent);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which, final String email) {
		switch( which ) {
		case DialogInterface.BUTTON_POSITIVE:{
			MWLog.v(TAG,"Setting user email " + email);
			// Register the user's email address in Parse
			ParseUser user = ParseUser.getCurrentUser();
			user.setEmail(email);
			user.saveInBackground(new SaveCallback() {
				public void done(ParseException e) {
					if(e == null){
						MWLog.v(TAG,"Parse saveInBackground success");
						MWApp.getInstance().getPrefs().setUserEmail( email );
					} else {
						MWApp.getInstance().getPrefs().setUserEmail( null );
						MWLog.e(TAG,"Parse saveInBackground failed " + e.getMessage());
					}
				}
			});
		}
		break;

		default:{
			// Any button other than positive stores an empty string rather than null, which is the
			// value onClickPanButton checks for.
			MWApp.getInstance().getPrefs().setUserEmail( "" );
		}
		break;
		}

		// Return to previous screen
		getActivity().getFragmentManager().popBackStack();
	}
}

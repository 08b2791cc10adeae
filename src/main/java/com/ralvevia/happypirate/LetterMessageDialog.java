/*
 * Shows a dialog where the user types a letter message and sends it to the main activity. The send
 * button is enabled only while the field holds text. A message shorter than four characters shows
 * an error instead of being sent. The errorShown flag is shared by the text watcher and the send
 * handler, so the next edit hides the error. Each time the dialog starts, onStart clears the
 * field, hides the error and disables the button.
 */
package com.ralvevia.happypirate;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class LetterMessageDialog extends Dialog {

	Main mainActivity;
	boolean errorShown = false;
	
	public LetterMessageDialog(Main mainActivity) {
		super(mainActivity);
		this.mainActivity = mainActivity;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        setTitle(R.string.letter_message);
        setContentView(R.layout.letter_message);
        // The height is 250 scaled by the font density, so a scaledDensity of 2.0 gives 500
        // pixels; the width fits the content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (250 * dm.scaledDensity));
        
        final Button button = (Button) findViewById(R.id.button1);
        Button cancel_button = (Button) findViewById(R.id.button2);
        
        cancel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}           
			
        });
        
        final TextView errorView = (TextView) findViewById(R.id.error);
        final EditText messageField = (EditText) findViewById(R.id.message);
        
        messageField.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Reads the field rather than s; both are the same text, so an empty field
				// disables sending.
				button.setEnabled(messageField.getText().length() > 0);

				// Hides the error as soon as the user edits after a rejected send.
				if(errorShown) {
		        	errorView.setVisibility(View.INVISIBLE);
		        	errorShown = false;
		        }
			}
        	
        });
        
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	String text = messageField.getText().toString();
            	// Clears any earlier error first, so only the result of this press is shown.
            	errorView.setVisibility(View.INVISIBLE);
            	errorShown = false;
            	// For example "Ahoy" (4 characters) is sent, while "Hi" is rejected and leaves the
            	// dialog open.
            	if(text.length() < 4) {
            		errorView.setVisibility(View.VISIBLE);
            		errorView.setText(R.string.letter_error);
            		errorShown = true;
            	} else {
            		mainActivity.setLetterMessage(text);
            		dismiss();
            	}
            }
        });        
        
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	
    	Button button = (Button) findViewById(R.id.button1);
    	TextView errorView = (TextView) findViewById(R.id.error);
    	EditText messageField = (EditText) findViewById(R.id.message);
    	
    	errorView.setVisibility(View.INVISIBLE);
        // Disables sending until the user types, because the field is cleared just below.
        button.setEnabled(false);
        
        // Clearing the text also runs afterTextChanged, which disables the button again and leaves
        // the error hidden.
        messageField.setText("");
    }
    
}

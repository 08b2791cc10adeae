/*
 * Turns the reply to a signature-verification request into an IABResult for the purchase listener.
 * GZRequestManager calls requestDidFail or requestDidSucceed. Success needs the "response" object
 * to carry code 0 and status 0. A failed request, a nonzero code or status, and a missing or
 * malformed field are all reported with -1003. When the listener is null, the result is dropped.
 */
package com.ralvevia.happypirate.iab;

import com.ralvevia.happypirate.GZRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

class SignatureVerificationHandler implements GZRequestManager.RequestHandler {
	final IabHelper helper;
	final IabHelper.OnPurchaseFinishedListener listener;
	final Purchase purchase;
	
	SignatureVerificationHandler(IabHelper helper, IabHelper.OnPurchaseFinishedListener listener, Purchase purchase) {
		this.helper = helper;
		this.listener = listener;
		this.purchase = purchase;
	}

	@Override
	public void requestDidFail(String path, byte[] data) {
		IABResult result = new IABResult(-1003, "Signature verification request did fail");
		if(listener != null)
		{
			listener.onIABPurchaseFinished(result, purchase);
		}
	}

	@Override
	public void requestDidSucceed(JSONObject data) {
		try {
			JSONObject json = data.getJSONObject("response");
			
			int code = json.getInt("code");
			int status = json.getInt("status");
			
			// Both fields must be zero; for example, code 0 with status 1 falls to the -1003
			// branch.
			if( code == 0 && status == 0 ) {
				if(listener != null)
				{
					IABResult result = new IABResult(0, "Success");
					listener.onIABPurchaseFinished(result, purchase);
				}
			} else {
				IABResult result = new IABResult(-1003, "Wrong code or status");
				if(listener != null)
				{
					listener.onIABPurchaseFinished(result, purchase);
				}
			}
			
		} catch (JSONException e) {
			IABResult result = new IABResult(-1003, e.getMessage());
			if(listener != null)
			{
				listener.onIABPurchaseFinished(result, purchase);
			}
		}
	}

}

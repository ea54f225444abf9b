/*
 * A GDBaseAction whose success and error callbacks are empty; GDDownload uses it only to call the
 * inherited postHttpError.
 */
package com.gd.sdk.http;

import android.content.Context;

import com.gd.sdk.action.GDBaseAction;
import com.gd.sdk.dto.GDData;

public class GDHttpError extends GDBaseAction {

	public GDHttpError(Context c) {
		super(c);
	}

	@Override
	public void onSuccess(int actionCode, GDData gdData, String message) {

	}

	@Override
	public void onError(int actionCode, GDData gdData, String message) {

	}
}

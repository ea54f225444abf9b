/*
 * Walks through the SDK flow. onCreate starts the SDK, and when start succeeds it requests a login
 * with this activity as the ValvivikLoginListener, so onLogin stores the returned user and server.
 * Button taps reach onClick: button1 asks for another login, and button2 builds a map from the
 * stored login.
 */
package com.gd.sdk.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.ValvivikLoginListener;
import com.gd.sdk.listener.ValvivikStartListener;
import com.gd.sdk.util.GDLog;
import com.gd.sdk.util.GDView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestActivity extends GDBaseActivity implements ValvivikLoginListener{
	private User loginUser;
	private Server loginServer;

	@GDView(onClick="onClick")
	private Button button1,button2,button3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    List<String> permission = new ArrayList<String>();
	    permission.add(Manifest.permission.READ_PHONE_STATE);

		// Login is requested only from onSuccess, so a start that ends in onExit never triggers a
		// login.
		GDSDK.valvivikStart(TestActivity.this, new ValvivikStartListener(){

			@Override
			public void onSuccess() {
				GDSDK.valvivikLogin(TestActivity.this, TestActivity.this);
			}

			@Override
			public void onExit() {
				GDLog.log("-------onExist--------");
			}
		});
	}

	@Override
	public void onHttpSuccess(int requestCode, GDData gdata) {

	}

	@Override
	public void onHttpError(int requestCode, GDData gdata) {

	}

	@Override
	public void onClick(View v) {
		// Each login result replaces the stored user and server through onLogin.
		if(v == button1){
			GDSDK.valvivikLogin(this, TestActivity.this);
		}else if(v == button2 && loginUser != null){
			// Needs onLogin to have run first; before that the tap does nothing.
			HashMap<String, String> mHashMap = new HashMap<String, String>();
			mHashMap.put("userId", loginUser.getUserId());
			// loginServer is set together with loginUser in onLogin, so the loginUser check above
			// covers both.
			mHashMap.put("serverCode", loginServer.getServercode());
		}else if(v == button3){

		}
	}

	@Override
	public void onLogin(User loginUser, Server loginServer) {
		GDLog.log("onLogin:"+loginUser+" "+loginServer);
		this.loginUser = loginUser;
		this.loginServer = loginServer;
	}

}

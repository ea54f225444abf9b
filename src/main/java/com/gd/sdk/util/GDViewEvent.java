/*
 * Routes view clicks to a named public method on a target object by reflection. setClickListener
 * stores the method name and registers this object as the view's listener. onClick then looks up a
 * public method of that name taking a View and invokes it with the clicked view.
 */
package com.gd.sdk.util;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public class GDViewEvent implements View.OnClickListener,AdapterView.OnItemClickListener{

	private Object obj;
	public GDViewEvent(Object obj){
		this.obj = obj;
	}
	
	/**
	 * Each instance holds one name, so a second setClickListener call changes the handler for
	 * every view already registered with this instance.
	 */
	private String clickMethodName;
	public void setClickListener(View view,String methodName){
		clickMethodName = methodName;
		view.setOnClickListener(this);
	}
	
	public void setItemClickListener(){
		
	}

	@Override
	public void onClick(View v) {
		try {
			// getMethod finds only public methods, including inherited ones. A missing method, or
			// an exception the method throws, is printed rather than thrown.
			Method m= obj.getClass().getMethod(clickMethodName, View.class);
			m.invoke(obj, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}

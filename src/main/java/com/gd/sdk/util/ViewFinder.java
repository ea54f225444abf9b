/*
 * Binds an object to its layout by reflection. For an Activity, init first sets the content view
 * to the layout named by the class's simple name in underscore form. Then, for each field declared
 * on the class, View fields get the view whose resource name equals the field name, searched
 * within view when one is given. GDBaseAction fields are built with the Context and also passed to
 * the object's setAction. A GDView annotation on a View field binds its click handler by method
 * name through GDViewEvent.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gd.sdk.action.GDBaseAction;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewFinder {
	public static void init(Object obj) {
		init(obj, null);
	}
	public static void init(Object obj, View view) {
		Class<?> clazz 	= obj.getClass();
		// The context comes from the Activity itself or from view. For any other object passed
		// without a view it stays null, and null is what gets passed on.
		Context context = null;
		if(obj instanceof Activity){
			context = (Context) obj;
			try{
				Method m	= clazz.getMethod("setContentView",int.class);
				// For example, LoginActivity becomes login_activity, which must name a layout
				// resource.
				String className = underscoreName(clazz.getSimpleName());
				m.invoke(obj, ResLoader.getLayout(context, className));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			if(view != null){
				context = view.getContext();
			}
		}
		// getDeclaredFields covers only fields declared on this class, not inherited ones.
		Field[] fields = clazz.getDeclaredFields();
		if(fields != null && fields.length > 0){			
			for(Field f : fields){				
				if(View.class.isAssignableFrom(f.getType())){					
					GDView viewInject = f.getAnnotation(GDView.class);
					try{
						View v = null;
						if(view != null){
							v = ResLoader.getView(context, view, f.getName());
						}else{							
							v = ResLoader.getView(context, f.getName());
						}
						// A field with no matching view is left unchanged, and no listener is
						// bound to it.
						if(v != null)
						{
							f.setAccessible(true);
							f.set(obj, v);	
							if ( viewInject != null ) {
								// Each annotated field gets its own GDViewEvent, because one
								// instance holds a single method name.
								GDViewEvent v_event =new GDViewEvent(obj);
								String viewEvent = viewInject.onClick();
								if(viewEvent != null)
									v_event.setClickListener(v, viewEvent);
							}
						}
						
					}catch (Throwable e) {
						e.printStackTrace();
					}
				}else if(GDBaseAction.class.isAssignableFrom(f.getType())){
					try {
						// The field's type needs a public constructor taking a Context, and the
						// class needs a public setAction(GDBaseAction). If either is missing the
						// exception is printed and the field skipped, but when only setAction is
						// missing the field is already set.
						Constructor<? extends GDBaseAction> c = (Constructor<? extends GDBaseAction>) f.getType().getConstructor(Context.class);
						GDBaseAction action = c.newInstance(context);
						f.setAccessible(true);
						f.set(obj, action);//反射设置字段
						Method md = clazz.getMethod("setAction",GDBaseAction.class);
						md.invoke(obj, action);//反射方法
					} catch (Exception e) {
						e.printStackTrace();
					}					
				}
				
			}
		}
	}
	/**
	 * This lowercases the first character and puts '_' before every later character that equals
	 * its own uppercase, which includes digits. For example, "LoginActivity" gives
	 * "login_activity" and "Pay2" gives "pay_2", while null or empty gives "".
	 */
	private static String underscoreName(String name) {
		StringBuilder result = new StringBuilder();
		if (name != null && name.length() > 0) {
			// 将第一个字符处理成小写  
			result.append(name.substring(0, 1).toLowerCase());
			// 循环处理其余字符  
			for (int i = 1; i < name.length(); i++) {
				String s = name.substring(i, i + 1);
				// 在大写字母前添加下划线  
				if (s.equals(s.toUpperCase())) {
					result.append("_");
					result.append(s.toLowerCase());
				}else {
					result.append(s);
				}
			}
		}
		return result.toString();
	}

}

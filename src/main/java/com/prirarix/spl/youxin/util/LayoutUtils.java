/*
 * Fills an object's view fields by reflection. Each field declared directly on the object's class
 * is checked against a few packages: android.widget, the custom package, and, in
 * getAllElementsFromLayout only, android.webkit. A matching field is set to the view in mainLayout
 * whose id resource has the field's name. The custom package starts as the package of Animations,
 * and setCustomPackage replaces it for every later call. Call after inflating the layout and
 * before reading the fields.
 */
package com.prirarix.spl.youxin.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirarix.spl.youxin.custom.Animations;

import java.lang.reflect.Field;

public class LayoutUtils {

	/**
	 * Packages are compared with ==, so only types declared exactly in these packages match; a
	 * subclass in another package is skipped.
	 */
	private static final Package widgetPackage = TextView.class.getPackage();  
	private static Package customPackage = Animations.class.getPackage();
	private static final Package webViewPackage = WebView.class.getPackage();
	  
	public static void setCustomPackage(Package pack) {
		LayoutUtils.customPackage = pack;
	}
	
	/**
	 * 将导入的控件匹配赋值
	 * @param context 被操作的xml文件存放的Activity实例
	 * @param targetObject  一般传入this
	 * @param mainLayout 被操作的xml文件将其转为 View 实例     例如：getLayoutInflater().inflate(R.layout.activity_clearer, null)
	 */
	public static void getAllElementsFromLayout(final Context context, final Object targetObject, final View mainLayout) {
        // getDeclaredFields sees only the exact class's own fields, not inherited ones. Each
        // matching field is bound to the id resource in com.prirarix.spl.youxin that has the same
        // name as the field.
        Field[] fields=targetObject.getClass().getDeclaredFields();
        // Each field has its own try, so a failed assignment prints a stack trace and the loop
        // goes on. A view whose class does not fit the field type makes Field.set throw
        // IllegalArgumentException.
        for (int i=0;i<fields.length;i++){   
		    try {
		    	fields[i].setAccessible(true);
		    		
		    	if (widgetPackage == fields[i].getType().getPackage()) {
		    		fields[i].set(targetObject, mainLayout.findViewById(
        			context.getResources().getIdentifier(fields[i].getName(), "id","com.prirarix.spl.youxin")));//按字段名查找mainLayout中的控件并赋值
		    	} else if (customPackage == fields[i].getType().getPackage()) {
		    		fields[i].set(targetObject, mainLayout.findViewById(
        			context.getResources().getIdentifier(fields[i].getName(), "id","com.prirarix.spl.youxin")));
		    	}
		    	
		    	// A type has a single package, so at most one of the checks above and this one
		    	// assigns the field.
		    	if (webViewPackage == fields[i].getType().getPackage()) {
		    		fields[i].set(targetObject, mainLayout.findViewById(
        			context.getResources().getIdentifier(fields[i].getName(), "id","com.prirarix.spl.youxin")));
		    	}
		    	
		    } catch (IllegalArgumentException e) {
		    	e.printStackTrace();
		    } catch (IllegalAccessException e) {
		    	e.printStackTrace();
		    }
        }
    }
	
	public static void getAllElementsFromLayoutLowerCase(final Context context, final Object targetObject, final View mainLayout) {
        Field[] fields=targetObject.getClass().getDeclaredFields();
        for (int i=0;i<fields.length;i++){   
		    try {
		    	fields[i].setAccessible(true);
		    		
		    	if (widgetPackage == fields[i].getType().getPackage()) {
		    		// Uses the lowercased field name as the id name, so field textName looks up id
		    		// textname; WebView fields are not bound here.
		    		fields[i].set(targetObject, mainLayout.findViewById(
        			context.getResources().getIdentifier(
        					fields[i].getName().toLowerCase(), "id","com.prirarix.spl.youxin")));
		    	} else if (customPackage == fields[i].getType().getPackage()) {
		    		fields[i].set(targetObject, mainLayout.findViewById(
        			context.getResources().getIdentifier(
        					fields[i].getName().toLowerCase(), "id","com.prirarix.spl.youxin")));
		    	}
		    } catch (IllegalArgumentException e) {
		    	e.printStackTrace();
		    } catch (IllegalAccessException e) {
		    	e.printStackTrace();
		    }
        }
    }
}

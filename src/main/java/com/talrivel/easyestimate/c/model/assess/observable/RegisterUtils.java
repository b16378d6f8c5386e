/*
 * Lazily creates one shared ContentObservable on the first getInstance call, locking on the
 * ContentObservable class before the second null check.
 */
package com.talrivel.easyestimate.c.model.assess.observable;

public class RegisterUtils {
	private static ContentObservable register = null;
	
	public static ContentObservable getInstance(){
		if(register==null){
			synchronized (ContentObservable.class) {
				if(register==null)
					register = new ContentObservable();
			}
		}
		return register;
	}
}

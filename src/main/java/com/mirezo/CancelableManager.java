/*
 * Lazily builds one shared CancelableManager through double-checked locking on the class, exposing
 * a raw public tasks map.
 */
package com.mirezo;

import java.util.HashMap;

public class CancelableManager {

	public HashMap tasks;

	public volatile static CancelableManager instance;

	public static CancelableManager getInstance(){
		if(instance == null){
			synchronized (CancelableManager.class) {
				if(instance == null){
					instance = new CancelableManager();
				}
			}
		}
		return instance;
	}

}

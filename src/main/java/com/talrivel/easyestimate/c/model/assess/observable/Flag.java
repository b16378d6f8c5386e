/*
 * Two named flags, each built with a fixed int key held in its own field.
 */
package com.talrivel.easyestimate.c.model.assess.observable;

public enum Flag {
	CLOSE(0),NO(100)
	;
	
	private int key;
	Flag(int key){
		this.key = key;
	}
	
}

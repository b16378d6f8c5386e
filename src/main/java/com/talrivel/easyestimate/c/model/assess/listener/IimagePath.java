/*
 * Declares a single getter through which an implementor supplies a path string.
 */
package com.talrivel.easyestimate.c.model.assess.listener;

public interface IimagePath {
	public String getPath();
}

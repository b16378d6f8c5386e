/*
 * Callback contract with one onClick that receives an id, a type string and a flag.
 */
package com.talrivel.easyestimate.c.model.personalCenter.listener;

public interface OnClickListener {

    public void onClick(int id,String type,int flag);
}

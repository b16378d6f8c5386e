/*
 * Declares no members of its own, so any state it has comes from BaseRequest.
 */
package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

public class pictureRequest extends BaseRequest {
}

/*
 * Gson target for a service reply. Only its response string is passed on.
 */
package com.ellevia.airmanager.interactionservices.model;

import java.io.Serializable;

/*
 * 交互服务返回值Model
 */

public class interaction_model implements Serializable {
	public String response ;
}

/*
 * Callback that takes the submitted fields, keyed by numeric id, to run a card operation.
 */
package com.norvimex.vtol.ar.client.test.devices.util;

import ar.com.synthesis.vtol.client.VtolClientException;

import java.util.Map;

public interface RequestVTOLFieldListener {

	public void callProcessCardOperation(Map fields) throws VtolClientException;
}

/*
 * Declares no members, so it behaves exactly like the A0809 interpreter.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

public class POSNETVx820A0810PinpadInterpreter extends POSNETVx820A0809PinpadInterpreter{

}

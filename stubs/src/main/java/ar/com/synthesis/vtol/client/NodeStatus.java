/* Replacement of the VTOL thin client's node states. */
package ar.com.synthesis.vtol.client;

public enum NodeStatus {
	AVAILABLE, INUSE
}

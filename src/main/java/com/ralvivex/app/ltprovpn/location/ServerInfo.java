/*
 * Plain holder for one endpoint's host and port strings.
 */
package com.ralvivex.app.ltprovpn.location;

public class ServerInfo {
	public String host, port;
}

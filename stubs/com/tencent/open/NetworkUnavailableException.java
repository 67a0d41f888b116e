// Stand-in for the QQ sign-in SDK's no-network error (no registry serves it).
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
	public NetworkUnavailableException(String message) {
		super(message);
	}
}

// Stand-in for the QQ sign-in SDK's HTTP status error (no registry serves it).
package com.tencent.open;

public class HttpStatusException extends Exception {
	public HttpStatusException(String message) {
		super(message);
	}
}

/*
 * Forwards three strings to the three-argument doGet of a fresh HttpClientToServer, whose url2 is
 * the targeting path.
 */
package tiantian.health.Net;

public class UserManager {
	public UserManager(){

	}
	public String isRightUser2(String serialNumber, String phoneNumber, String username){
		HttpClientToServer httpClient=new HttpClientToServer();

		return httpClient.doGet(serialNumber, phoneNumber, username);

	}
}

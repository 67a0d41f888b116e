package tiantian.health.Net;

public class UserManager {
	public UserManager(){

	}
	public String isRightUser2(String serialNumber, String phoneNumber, String username){
		HttpClientToServer httpClient2=new HttpClientToServer();

		String ret=httpClient2.doGet(serialNumber, phoneNumber, username);
		return ret;

	}
}

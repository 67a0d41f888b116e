/*
 * Builds HTTP requests to one backend and returns the server's reply as a string, with "error"
 * standing for any failure. Most public methods build a GET URL from server() plus a fixed path
 * and query parameters, mostly escaped through encode(). They log it and hand it to getResponse,
 * which runs it with a fresh client and joins the body lines. doPost and postUploadFile instead
 * send form-encoded and multipart POST bodies. The only per-instance state read later is url2: the
 * constructor points it at the targeting path, the three-argument doGet reads it and doPost
 * replaces it, so a doGet after a doPost on the same object goes to the avatar path.
 */
package tiantian.health.Net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpClientToServer {
	/** The server every URL starts with: the system property tiantian.server, else the given address. */
	private static String server(){
		// The property is read on every call, so URLs built by later calls pick up a changed host;
		// url2 keeps the host it was built with until doPost rebuilds it.
		return System.getProperty("tiantian.server", "http://203.0.113.10:8080");
	}
	/**
	 * The field initializer runs before the constructor body, which then overwrites this value
	 * with the targeting path.
	 */
	String urlAddress=server()+"/ofo/rs/nutrimeal/latest";
	String url2=null;
	public HttpClientToServer(){
		urlAddress=server()+"/ofo/rs/behavior/targeting";
		// url2 is what the three-argument doGet requests; doPost reassigns it.
		url2 =server()+"/ofo/rs/behavior/targeting";
	}
	
	/** A value for a URL's query: its text as concatenation gives it ("null" for null), encoded. */
	private static String encode(String value){
		try {
			// Form encoding: "a b&c" becomes "a+b%26c" and a newline becomes "%0A".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this empty-value fallback is
			// not expected to run.
			return "";
		}
	}

	/**
	 * Executes a GET on a new DefaultHttpClient and returns the body with line breaks removed. It
	 * returns "error" when the status is not 200 or a client or I/O exception occurs; the finally
	 * block shuts the client's connections down on every path.
	 */
	public String getResponse(String url_str){
		HttpGet request = new HttpGet(url_str);
		String result="";
		
		HttpClient client=new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			// the status of the same response is checked up to 8 times
			for(int ii=0;ii<8;ii++){
				// The request is never re-executed inside the loop, so a non-200 status repeats
				// the same check and ends in "error".
				if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
					HttpEntity entity=response.getEntity();
					InputStream input=entity.getContent();
					// InputStreamReader without a charset decodes with the platform default.
					BufferedReader reader=new BufferedReader(new InputStreamReader(input));
					String s="";
					
					// readLine strips line terminators, so a body of "a\nb" is returned as "ab".
					while((s=reader.readLine())!=null){
						result+=s;
					}
					
					input.close();
					reader.close();
					
					return result;
				}
			}
			
		} catch (ClientProtocolException e) {
			// reported to the caller as "error"
		} catch (IOException e) {
			// reported to the caller as "error"
		} finally {
			// Runs after the return value is computed, which is why the body is read fully before
			// returning.
			client.getConnectionManager().shutdown();
		}
		
		return "error";
	}
	
	/**
	 * Expects at least 11 elements, mapped in order to name, carbohydrate, consumption, energy,
	 * fat, remark, uploader, usedArea, usedCount, protein and weight. A shorter array throws
	 * ArrayIndexOutOfBoundsException before any request is made; null elements are sent as the
	 * text "null".
	 */
	public String sendDb(String[] arr){
		String url=server()+"/ofo/rs/phone/addFood?"  
				 +"name=" +encode(arr[0]) 
				 +"&carbohydrate="+encode(arr[1]) 
				 +"&consumption="+encode(arr[2]) 
				 +"&energy="+encode(arr[3]) 
				 +"&fat="+encode(arr[4])
				 +"&remark="+encode(arr[5])
				 +"&uploader="+encode(arr[6])
				 +"&usedArea="+encode(arr[7])
				 +"&usedCount="+encode(arr[8])
				 +"&protein="+encode(arr[9])
				 +"&weight="+encode(arr[10]);
		// Logs the full URL, every parameter included, at verbose level with an empty tag.
		Log.v("", "url::"+url);
		
		return getResponse(url);
	}
	
	/**
	 * foodId is appended without encoding, so it must already be safe in a query string; a null
	 * becomes the text "null".
	 */
	public String getDataList( String foodId ){
		String url=server()+"/ofo/rs/phone/getFoodInfo?foodId="
				+foodId;
		
		Log.v("", "url::"+url);
		
		return getResponse(url);
	}
	/**
	 * Page size is fixed at 50: for classfy 3 and pageindex 0 the query is
	 * categoryId=3&pageIndex=0&pageSize=50.
	 */
	public String getFoodnameList(int classfy,int pageindex) {
		String url=server()+"/ofo/rs/phone/getFoodByCategory?categoryId="
				+classfy+
				"&pageIndex="+pageindex+
				"&pageSize=50";
		
		Log.v("", "url::"+url);
		
		return getResponse(url);
		
	}
	/**
	 * Uses URLEncoder directly rather than encode(), so a null name throws inside the try and
	 * leaves url empty instead of sending "null".
	 */
	public String getSearchnameList(String searchlistname,
			int pageindex) {
		String url="";
		try {
			url = server()+"/ofo/rs/phone/searchFoodByName?name="
					+URLEncoder.encode(searchlistname, "UTF-8")+
					"&pageIndex="+pageindex+
					"&pageSize=50";
		} catch (Exception e) {
			// an empty URL is requested when encoding fails
		}
		
		return getResponse(url);
		
	}
	/**
	 * Requests the fixed latest-version path with no parameters.
	 */
	public String NewVerson(){
		String url=server()+"/ofo/apk/latestVersion";
		
		Log.v("", "url::"+url);
		return getResponse(url);
		
	}
	public String DeleteUser(String Mobilenumber, String deleteUserName) {
		String url = server()+"/ofo/rs/phone/deleteFriend?"
				+ "selfId=" + encode(Mobilenumber)
    			+ "&friendName=" + encode(deleteUserName);
    			
    			Log.v("", "url::"+url);
		return getResponse(url);
	}
	public String sentname1(String Mobilenumber,String nike_name) {
		String url =server()+"/ofo/rs/phone/registerDetail?"
				+"terminalNumber="+Mobilenumber
				+"&name="+nike_name;
		      // This reassignment replaces the registerDetail URL built above, so only the
		      // registerUser request is sent, with both values encoded.
		      url =server()+"/ofo/rs/phone/registerUser?"
				+"terminalNumber="+encode(Mobilenumber)
				+"&name="+encode(nike_name);

		Log.v("", "url::"+url);
		return getResponse(url);
		
	}

	/**
	 * ID is sent as the phoneNumber parameter; all four values are encoded, nulls as "null".
	 */
	public String ReName(String NewName,String ID,String sign,String sex) {
		String url = server()+"/ofo/rs/phone/setUserDetail?"
				+"name="+encode(NewName)
				+"&phoneNumber="+encode(ID)
				+"&sign="+encode(sign)
				+"&sex="+encode(sex);
		Log.v("", "url::"+url);
		return getResponse(url);
	}

	/**
	 * The message is encoded, so its spaces and line breaks reach the server as "+" and "%0A".
	 */
	public String TalkFrends(String phone, String searchName, String message) {
		String url = server()+"/ofo/rs/phone/sendMsg?"
				+ "selfId=" + encode(phone)
				+ "&friendName=" + encode(searchName)
				+ "&message=" + encode(message);
		Log.v("", "url::" + url);
		url = url.replaceAll(" ", "%20").replaceAll("\n", "%0a");
		return getResponse(url);

	}
	
	public String getFrendData(String phone,String frendname) {

		String url = server()+"/ofo/rs/phone/hisTrends?"
				+ "selfId=" + encode(phone)
				+ "&friendName=" + encode(frendname);
		Log.v("", "url::" + url);

		return getResponse(url);
	}
	public String getFrendmsg(String phone,String talkname) {

		String url = server()+"/ofo/rs/phone/receiveMsg?"
				+ "selfId=" + encode(phone)
				+ "&friendName=" + encode(talkname);
		Log.v("", "url::" + url);

		return getResponse(url);
	}

	/**
	 * id is appended unencoded and must already be query-safe.
	 */
	public String getNowTrends(String id) {

		String url = server()+"/ofo/rs/phone/getMsg?"
				+ "id=" + id;
		Log.v("", "url::" + url);

		return getResponse(url);

	}
	public String IsSomeoneAdd(String phoneNumber){
		String url=server()+"/ofo/rs/phone/whoAddedMe?"
				+"selfId="+encode(phoneNumber);
						
				Log.v("", "url::"+url);
		return getResponse(url);
		
	}
	public String IsSomeoneAgree(String phoneNumber, String searchName) {

		String url = server()+"/ofo/rs/phone/addingResponses?"
				+ "selfId=" + encode(phoneNumber)
				+ "&friendName=" + encode(searchName);
		Log.v("", "url::" + url);

		return getResponse(url);
	}
	public String AddOrAgree(String phone, String searchTextString) {
		String url = server()+"/ofo/rs/phone/addFriend?"
				+ "selfId=" + encode(phone)
				+ "&friendName=" + encode(searchTextString);
		Log.v("", "url::" + url);

		return getResponse(url);
	}
	/**
	 * A null message throws NullPointerException at replaceAll, unlike the other parameters, which
	 * become "null".
	 */
	public String SendData(String Mobilenumber, String message) {

		String url = server()+"/ofo/rs/phone/addTrends?"
				+ "selfId=" + encode(Mobilenumber)
				+ "&message=" + encode(message.replaceAll("\n", "\r\n"));
		url = url.replaceAll(" ", "%20").replaceAll("\n", "%0d%0a");
		Log.v("", "url::" + url);

		return getResponse(url);
	}

	/**
	 * Requests url2, which the constructor sets to the targeting path; the three values are
	 * appended unencoded, so they must already be query-safe.
	 */
	public String doGet(String serialNumber, String phoneNumber, String behaviors) {
		String url = url2+
				"?serialNumber="+serialNumber+
				"&phoneNumber="+phoneNumber+
				"&behaviors="+behaviors;
		Log.v("", "url::"+url);
		return getResponse(url);
	}
	
	
	/**
	 * Requests the fixed latest path through getResponse.
	 */
	public String doGet(String username, String password) {
		
		String url=server()+"/ofo/rs/nutrimeal/latest";  
		
		
		return getResponse(url);
	}
	
	
	/**
	 * Sends username and picture as a UTF-8 form-encoded POST body and returns the body text.
	 * Unlike getResponse it does not check the status code; an empty body, a client exception or
	 * an I/O exception yields "error".
	 */
	public String doPost(String username,String picture){
		// Overwrites the shared url2, which changes where a later three-argument doGet on this
		// instance goes.
		url2 = server()+"/ofo/phoneUser/avatar";
		
		HttpPost request =new HttpPost(url2);   
		
		List<NameValuePair> postParams=new ArrayList<NameValuePair>();   
		NameValuePair usernameParams=new BasicNameValuePair("username", username);
		NameValuePair pictureParams=new BasicNameValuePair("picture", picture);
		postParams.add(usernameParams);
		postParams.add(pictureParams);
		
		try {
			HttpEntity formEntity=new UrlEncodedFormEntity(postParams,"UTF-8");
			request.setEntity(formEntity);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		HttpClient client=new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			HttpEntity entity=response.getEntity();
			InputStream input=entity.getContent();
			BufferedReader reader=new BufferedReader(new InputStreamReader(input));
			String s="";
			String result="";
			while((s=reader.readLine())!=null){
				result+=s;
			}
			input.close();
			reader.close();
			System.out.println("========="+result);
			
			if(result.equals("")){
				return "error";
			}
			
			return result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return "error";
	}
	
	
	 /**
	  * Uploads the file at filePath as one multipart/form-data part named file1 with filename
	  * newName. Returns the response text read character by character, or "error" if any step
	  * throws.
	  */
	 public String postUploadFile(String filePath, String newName){  
	        String urlServer = server()+"/ofo/phoneUser/avatar";
	        DataOutputStream dos = null;  
	        String end = "\r\n";  
	        String twoHyphens = "--";  
	        // With this boundary the body is "--*****\r\n", the Content-Disposition line, an empty
	        // line, the file bytes, then "\r\n--*****--\r\n"; the closing delimiter adds two
	        // hyphens after the boundary.
	        String boundary = "*****";  
	        try  
	        {  
	            URL url = new URL(urlServer);       
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
	            conn.setDoInput(true);  
	            conn.setDoOutput(true);  
	            conn.setUseCaches(false);  
	            conn.setRequestMethod("POST");  
	            conn.setRequestProperty("Connection", "Keep-Alive");  
	            conn.setRequestProperty("Charset", "UTF-8");  
	            conn.setRequestProperty("Content-Type",  
	                    "multipart/form-data;boundary=" + boundary);  
	              
	            dos = new DataOutputStream(conn.getOutputStream());  
	            dos.writeBytes(twoHyphens + boundary + end);  
	            dos  
	                    .writeBytes("Content-Disposition: form-data; name=\"file1\";"  
	                            + "filename=\"" + newName + "\"" + end);  
	            dos.writeBytes(end);  
	  
	            // Copies the file in chunks of up to 1024 bytes; writing only length bytes keeps a
	            // short final read from sending leftover buffer contents.
	            FileInputStream fis = new FileInputStream(filePath);  
	            int bufferSize = 1024;
	            byte[] buffer = new byte[bufferSize];  
	  
	            int length = -1;  
	            while ((length = fis.read(buffer)) != -1)  
	            {  
	                dos.write(buffer, 0, length);  
	            }  
	            dos.writeBytes(end);  
	            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);  
	  
	            fis.close();  
	            dos.flush();  
	  
	            // getInputStream completes the request and waits for the response, decoded with
	            // the platform default charset.
	            Reader is = new InputStreamReader(conn.getInputStream());   
	            StringBuffer b =new StringBuffer();  
	            int ch;  
	            while((ch=is.read())!=-1){  
	                b.append((char)ch);  
	            }                 
	            dos.close();  
	              
	            return b.toString();
	        }  
	        catch (Exception e)  
	        {  
	            // dos is closed only if the connection's output stream was obtained before the
	            // failure.
	            if(dos != null){
	                try {  
	                    dos.close();  
	                } catch (IOException e1) {  
	                    e1.printStackTrace();  
	                }  
	            }
	        }
	        
	        return "error";
	    } 
	
	
}

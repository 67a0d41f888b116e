/*
 * Shows the nutrient values of one food passed in as the "selectlist" string array, with each text
 * view getting one array entry plus a unit. An ad banner is added to the AdLinearLayout container.
 * The add button forwards the same array unchanged to RecordFood, so both screens depend on the
 * entry order set by the sender.
 */
package tiantian.health.nutrition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import tiantian.health.R;
import tiantian.health.food.record.RecordFood;

public class ShowNutrition extends Activity{
//	按照食物重量查询的营养查询界面
//	选择食物的食物名称、重量、各种食物的营养成分
	public static boolean exit = true;
	ImageButton add; //记录食物
	LinearLayout layoutweight;
	TextView name,weight,enegy,co,water,protain,fat; //名称、重量、能量、碳水、水分、蛋白质、脂肪
	TextView vc1,vc2,vc3,vc4,na;   //维生素、钠、钙、铁        
	TextView ca,fe,other1,other2,other3; 
	
	String path="";   //食物的图谱
	ListView listview; //条目列表
	String selectlist[] ;  //查询到到的数据
	public float dm ; 
	String fourculmu[] = {"能量: ","水分: ","蛋白质: ","脂肪: "};
	String inputDatas = "";   
	double multiple = 1.0;
	boolean flag = true;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.foodlistadd);
		dm = getResources().getDisplayMetrics().density; 
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");  
        
        LinearLayout layout = (LinearLayout)findViewById(R.id.AdLinearLayout);  
        layout.addView(adView);  
        // Initiate a generic request to load it with an ad  
        adView.loadAd(new AdRequest()); 
		add = (ImageButton)findViewById(R.id.btadd);
		//食物的名称、重量、营养成分表
		layoutweight= (LinearLayout)findViewById(R.id.layoutweight);
		name = (TextView)findViewById(R.id.name);
		weight= (TextView)findViewById(R.id.weight);
		enegy= (TextView)findViewById(R.id.enegy);
		co = (TextView)findViewById(R.id.co);
		water = (TextView)findViewById(R.id.water);
		protain = (TextView)findViewById(R.id.protain);
		fat = (TextView)findViewById(R.id.fat);
		vc1 = (TextView)findViewById(R.id.vc1);
		vc2 = (TextView)findViewById(R.id.vc2);
		vc3 = (TextView)findViewById(R.id.vc3);
		vc4 = (TextView)findViewById(R.id.vc4);
		na = (TextView)findViewById(R.id.na);
		ca = (TextView)findViewById(R.id.ca);
		fe = (TextView)findViewById(R.id.fe);
		other1 = (TextView)findViewById(R.id.other1);
		other2 = (TextView)findViewById(R.id.other2);
		other3 = (TextView)findViewById(R.id.other3);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null) {
			selectlist = bundle.getStringArray("selectlist");
			if(selectlist != null) {
				// The last entry is taken as the picture path for any non-empty array; with the
				// 17-entry arrays from QueryNutritionOnly this is database column 19.
				path = selectlist[selectlist.length-1];
			    // Text views are filled only for exactly 17 entries, and other lengths leave the
			    // layout's default texts. Example: selectlist[1] = "52" shows as 52千卡, and
			    // selectlist[6] = "12" shows as 12克 in the co view.
			    if(selectlist.length == 17) {
					name.setText(selectlist[0]);
					// The weight text is fixed instead of being read from the array.
					weight.setText("100克");
					enegy.setText(selectlist[1]+"千卡");
					co.setText(selectlist[6]+"克");
					water.setText(selectlist[2]+"克");
					protain.setText(selectlist[3]+"克");
					fat.setText(selectlist[4]+"克");
					vc1.setText(selectlist[14]+"毫克");
					vc2.setText(selectlist[10]+"毫克");
					vc3.setText(selectlist[7]+"毫克");
					vc4.setText(selectlist[8]+"毫克");
					na.setText(selectlist[11]+"毫克");
					ca.setText(selectlist[12]+"毫克");
					fe.setText(selectlist[13]+"毫克");
					other1.setText(selectlist[15]+"毫克");
					other2.setText(selectlist[9]+"毫克");
					other3.setText(selectlist[5]+"克");
			    }
				// The button gets its listener only when an array was received, so without one
				// tapping it does nothing here.
				add.setOnClickListener(new View.OnClickListener() {
					//按下按钮后就开始记录食物
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ShowNutrition.this, RecordFood.class);
						Bundle bundle = new Bundle();
						// Passes the same array under the same key, so RecordFood reads it the way
						// this screen does.
						bundle.putStringArray("selectlist", selectlist);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});		
			}
		}
	}
	protected void onPause() {
		super.onPause();
	}
	protected void onDestory() {
		super.onDestroy();
	}
}

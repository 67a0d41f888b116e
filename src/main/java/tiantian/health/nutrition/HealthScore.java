/*
 * Nutrition calculator that turns height, weight, age, sex and activity level into a BMI, basal
 * metabolism, a weight-loss figure and a best daily energy figure. Every field edit or spinner
 * choice calls record(), which parses the inputs, runs setdata then getshortfat, saves the raw
 * inputs and scores through shareHandle, and shows text and text2. getbmi must run first because
 * it resets both texts, which getleastdata, getshortfat and getrightdata then append to. All of
 * these share the my* fields and the scores array. btadd either leaves the first-run layout or
 * stores today's weight and BMI in planlist.
 */
package tiantian.health.nutrition;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;
import tiantian.health.widget.sidemenu.SideUnits;

public class HealthScore extends Activity{
	EditText height;
	EditText weight;
	ImageButton btadd;
	EditText age;
	TextView result;
	TextView result2;
	LinearLayout layoutone;
	LinearLayout layouttwo;
	LinearLayout layoutthree;
	Spinner spage;
	Spinner spsport;
	int co;
	String tellyou="";
	int fat; //脂肪
	int enegy;	//能量
	int protain;//蛋白质
	boolean manflag=true; //男女
	float sportclassfy=1;//运动量
	int selectdata=0;
	int myenegy=0;
	int myco=0;
	int myfat=0;
	int myprotain=0;
	boolean checked=false;
	int myheight=170;
	int myweight=65;
	int myage=27;
	/**
	 * Slots: 0 best intake, 1 and 2 the upper and weight-loss figures from getshortfat, 3 BMI, 4
	 * basal metabolism.
	 */
	int [] scores=new int[5];
	boolean first=false;
	String text="";
	String text2="";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthscore);
		setTitleColor(0xfffff8dc);
		setTitle("营养需求测试");
		layoutone=(LinearLayout)findViewById(R.id.layoutone);
		layouttwo=(LinearLayout)findViewById(R.id.layouttwo);
		layoutthree=(LinearLayout)findViewById(R.id.layoutthree);
		result=(TextView)findViewById(R.id.result);
		result2=(TextView)findViewById(R.id.result2);
		height=(EditText)findViewById(R.id.height);
		weight=(EditText)findViewById(R.id.weight);
		age=(EditText)findViewById(R.id.age);
		spsport=(Spinner)findViewById(R.id.spsport);
		spage=(Spinner)findViewById(R.id.spage);
		btadd=(ImageButton)findViewById(R.id.btadd);
		shareHandle sh=new shareHandle(this);
		int[] bodydate=sh.getBodypreference();
		height.setText(bodydate[0]+"");
		weight.setText(bodydate[1]+"");
		age.setText(bodydate[2]+"");
		String [] sport={"卧床病人","很少运动","偶尔运动","经常运动"};
		String [] sexes={"男","女"};
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,R.layout.spinneradapter,sport);
		spsport.setAdapter(adapter);
		spsport.setSelection(bodydate[3]);
		ArrayAdapter<String> adapter2=new ArrayAdapter<String>(this,R.layout.spinneradapter,sexes);
		spage.setAdapter(adapter2);
		// Stored sex code is 2 for male and 0 for female (see record), so any value of 1 or more
		// selects male.
		if(bodydate[5]>=1){manflag=true;spage.setSelection(0);}
		else {manflag=false;spage.setSelection(1);}
		height.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				record();
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		});
		weight.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				record();
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		});
		age.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				record();
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
		});
		btadd.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// In first-run mode the first press only swaps layouts; clearing first makes the
				// next press save.
				if(first){
					layoutone.setVisibility(View.GONE);
					layouttwo.setVisibility(View.VISIBLE);
					first=false;
				}else{
					record();
					Time t=new Time();
					t.setToNow();
				    String todayDate=(t.month+1)+"月"+t.monthDay+"日";
				    String sql=" data ,weight,bmi,tobe1,tobe2 ";
					DBHelper dbhelper=new DBHelper(HealthScore.this);
					// Weight and BMI come from the last successful record().
					dbhelper.insert("planlist", sql, "\""+
							todayDate+"\","+myweight+","+scores[3]+","+1+","
							+1);
					dbhelper.closeDatabase();
					SideUnits.mSlideHolder.open();
				    Toast.makeText(HealthScore.this, "资料已保存",Toast.LENGTH_SHORT).show();
				}
			}
		});
		spage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(arg2==0){
					manflag=true;
				}else{
					manflag=false;
				}
				record();
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		spsport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Multiplier applied to the daily energy in getrightdata.
				if(arg2==0){
					sportclassfy=1;
				}else if(arg2==1){
					sportclassfy=1.1f;
				}else if(arg2==2){
					sportclassfy=1.2f;
				}else if(arg2==3){
					sportclassfy=1.3f;
				}
				record();
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null)
		first=bundle.getBoolean("first",false);
		// first comes from the intent extra and defaults to false when it is absent.
		if(first){
			layouttwo.setVisibility(View.GONE);
			layoutthree.setVisibility(View.GONE);
		}else{
			layouttwo.setVisibility(View.VISIBLE);
			layoutthree.setVisibility(View.GONE);
		}
		record();
	}
	//开始计算	
	public void record() {
		// Slots: height, weight, age, activity index, a constant 0, sex code.
		int[] bodydates=new int[6];//身高体重年龄运动量勾选0 0代谢 女人0 男人2
		//获取人的信息
		try {bodydates[0]=Integer.valueOf(height.getText().toString());
		bodydates[1]=Integer.valueOf(weight.getText().toString());
		bodydates[2]=Integer.valueOf(age.getText().toString());
		} catch (Exception e) {
			// Watchers call this on every keystroke, so a field emptied mid-edit shows this toast
			// and returns. The my* fields, the saved prefs and the shown results then stay as they
			// were after the last good run.
			Toast.makeText(this, "不是数字哦，请检查数据",Toast.LENGTH_SHORT).show();return;
		}
		bodydates[3]=spsport.getSelectedItemPosition();
		bodydates[4]=0;
		myheight=bodydates[0];
		myweight=bodydates[1];
		myage=bodydates[2];
		if (spage.getSelectedItemPosition()==0)bodydates[5]=2;
		else bodydates[5]=0;
		setdata();
		shareHandle sh=new shareHandle(this);
		sh.setBodypreference(bodydates);
		result.setText(text);
		result2.setText(text2);
	}

	public boolean setdata() {
		return getshortfat();//得到热量
	}
	public boolean getbmi(){
		try {
		// Integer BMI from cm and kg: 65 kg and 170 cm give 650000/28900 = 22. A height of 0
		// throws and sets the prompt text. text2 is not reset in that case, so result2 keeps its
		// previous content.
		scores[3]=(myweight*10000/(myheight*myheight));
		} catch (Exception e) {
			text="请完善资料";
			return false;
		}
		String bmi;
		// scores[3] is an int, so a BMI of 18 or less counts as below 18.5.
		if(scores[3]<18.5){bmi=" 体重过轻";}else if
		(scores[3]<25)bmi=" 体重适中";else if
		(scores[3]<30)bmi=" 稍微肥胖";else if
		(scores[3]<35)bmi=" 肥胖";else bmi=" 非常肥胖";
		text="";
		text2="BMI:"+scores[3]+bmi+"\n\n";
		return true;
	}
	public void getleastdata(){
		// Age bands pick a formula. An age under 18 fails the first test and falls into the
		// 60-or-under branch. For a man of 65 kg and 27 years: 15.2×65+680 = 1668.
		if(manflag){//基础代谢量
			if(myage>=18&&myage<=30)
				myenegy=(int)(15.2*myweight+680);
			else if(myage<=60)
				myenegy=(int)(11.5*myweight+830);
			else if(myage>60)
				myenegy=(int)(13.4*myweight+490);
		}else{
			if(myage>=18&&myage<=30)
				myenegy=(int)(14.6*myweight+450);
			else if(myage<=60)
				myenegy=(int)(8.6*myweight+830);
			else if(myage>60)
			    myenegy=(int)(10.4*myweight+600);
		}
		scores[4]=myenegy;
		if(manflag){
			// Girth targets are fixed fractions of height, truncated, so 170 cm gives 81, 79 and
			// 86 for a man.
			text2+="最佳胸围"+(int)(myheight*0.48)+"cm\n\n";
			text2+="最佳腰围"+(int)(myheight*0.47)+"cm\n\n";
			text2+="最佳臀围"+(int)(myheight*0.51)+"cm\n\n";
			text+="基础代谢量:"+scores[4]+"千卡\n\n";
		}else{
			text2+="最佳胸围"+(int)(myheight*0.51)+"cm\n\n";
			text2+="最佳腰围"+(int)(myheight*0.34)+"cm\n\n";
			text2+="最佳臀围"+(int)(myheight*0.542)+"cm\n\n";
			text+="基础代谢量:"+scores[4]+"千卡\n\n";
		}
	}
	public void getrightdata(){//最佳热量
		// For 65 kg, 170 cm, age 27 and activity 1.1: (660+897+850−183.6)×1.1 ≈ 2445.7, truncated
		// to 2445. The female branch takes 2445.7×0.8−100, which gives 1856.
		if(manflag)
		myenegy=(int)((660+myweight*13.8+5*myheight-6.8*myage)*sportclassfy);
		else
		myenegy=(int)((660+myweight*13.8+5*myheight-6.8*myage)*sportclassfy*8/10-100);
		scores[0]=myenegy;
		text+="最佳摄入量:"+scores[0]+"千卡\n\n";
	}
	public boolean getshortfat(){//缩短脂肪
		if(!getbmi())return false;
		// myenegy holds basal metabolism here. getrightdata later overwrites it, so the loss
		// figures must be set before it runs.
		getleastdata();
		if(scores[3]<22){
			scores[1]=myenegy+600;
			scores[2]=myenegy-300;
		}else if(scores[3]>24){
		scores[1]=myenegy;
		scores[2]=myenegy-600;
		}else{
		scores[1]=myenegy+300;
		scores[2]=myenegy-500;}
		// Basal 1668 with BMI 22 gives 1668−500 = 1168, and 1668 ≥ 1030, so scores[2] becomes
		// 1806.
		if (scores[4]>=scores[2]-138)scores[2]=scores[4]+138;//推荐量不低于基础代谢量加138
		text+="减重推荐量:"+scores[2]+"千卡 \n\n";
    	getrightdata();
    	//保存数据
    	shareHandle sh=new shareHandle(this);
		// Saves all five scores; reached only after a valid BMI.
		sh.setscore(scores);
		return true;
	}
	protected void onResume() {
		super.onResume();
		// Runs on each resume, before any btadd click opens SideUnits.mSlideHolder.
		SideUnits.create(this);
	}
	protected void onStop() {
		// Adds one to the shared DataUnits.touchData tally each time this screen stops.
		DataUnits.touchData[DataUnits.DETAIL_COUNT]++; 
		super.onStop();
	}
	protected void onDestory() {
		 super.onDestroy();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){  
        return super.onKeyDown(keyCode, event);
	}
	
}

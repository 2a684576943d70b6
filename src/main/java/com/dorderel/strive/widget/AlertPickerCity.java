/*
 * Shows a dialog with three linked scroll pickers for province, city and county, filled from an
 * address XML in the app's raw resources. onCreate inflates the layout and calls initView, which
 * reads the XML as one string and parses it with analysisXML into the provinceList tree. initView
 * then shows the cities and counties of the first province. Scrolling the province or city picker
 * posts a message to handler, which rebuilds the lower pickers from provinceList using indexes it
 * remembers between messages. Either button notifies the listener and closes the dialog, and
 * getData joins the three selected names.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.dorderel.strive.R;
import com.dorderel.strive.view.cityselect.CityModel;
import com.dorderel.strive.view.cityselect.CountyModel;
import com.dorderel.strive.view.cityselect.ProvinceModel;
import com.dorderel.strive.view.cityselect.ScrollerNumberPicker;
import com.umeng.common.message.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AlertPickerCity extends AlertDialog implements View.OnClickListener{

    private Button confirmBtn;
    private Button cancelBtn;

    /**
     * Optional; onClick checks it for null, so the dialog still closes when no listener is set.
     */
    private PickerDialogListener mDialogListener;
    private ScrollerNumberPicker mPrivance;
    private ScrollerNumberPicker mCity;
    private ScrollerNumberPicker mArea;

    private static String TAG = AlertPickerCity.class.getSimpleName();

    private View view;
    private String AddressXML;

    private Context mContext;


    /**
     * Province to city to county tree built by analysisXML; it is assigned only when the parser
     * meets a root start tag, and initView reads it right after parsing.
     */
    private ArrayList<ProvinceModel> provinceList;  //全局变量
    /**
     * Names currently shown in the city and county pickers; handler replaces them on each
     * selection.
     */
    private ArrayList<String> cityList;
    private ArrayList<String> areaList;

    /**
     * Message codes for handler: GETCITY carries a province index in arg1, GETAREA carries a city
     * index.
     */
    private static final int GETCITY = 88;
    private static final int GETAREA = 89;

    public AlertPickerCity(Context context) {
        super(context);
        mContext = context;

        // Touches outside the dialog are ignored, so it is closed through its buttons.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(getContext(), R.layout.alert_dialog_city_select, null);
        setContentView(view);

        initView();
    }


    private void initView() {


        confirmBtn = (Button)view.findViewById(R.id.confirm_ok_btn);
        cancelBtn = (Button)view.findViewById(R.id.confirm_cancel_btn);

        //联动
        mPrivance = (ScrollerNumberPicker)view.findViewById(R.id.picker_province);
        mCity = (ScrollerNumberPicker)view.findViewById(R.id.picker_city);
        mArea = (ScrollerNumberPicker)view.findViewById(R.id.picker_area);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);


        // getRawAddress drops line breaks, so the parser sees the whole file as a single line.
        AddressXML = getRawAddress().toString();
        // analysisXML catches and logs its own parse errors, so provinceList holds whatever was
        // built before an error.
        try {
            analysisXML(AddressXML);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        ArrayList<String> provinceLists = new ArrayList<String>();      //省
        for(int i=0;i<provinceList.size();i++)
            provinceLists.add(  provinceList.get(i).getProvince()   );  //添加省名

        // The city and county pickers start with the lists of province 0 and its city 0, matching
        // the default index 0 set on each picker below and the indexes handler remembers, which
        // also start at 0.
        cityList = getCityList(provinceList,0);         //城市

        areaList = getAreaList(provinceList,0,0);

        mPrivance.setData(provinceLists);
        mPrivance.setDefault(0);

        mCity.setData(cityList);
        mCity.setDefault(0);

        mArea.setData(areaList);
        mArea.setDefault(0);


        // Both the in-progress and the final scroll callbacks post GETCITY with the province
        // index, so the lower pickers follow the province while it is still scrolling.
        mPrivance.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener(){

            @Override
            public void selecting(int id, String text) {
                Message msg =  handler.obtainMessage();

                msg.arg1 = id;
                msg.what = GETCITY;
                handler.sendMessage(msg);

            } //end selecting

            @Override
            public void endSelect(int id, String text) {
                Message msg =  handler.obtainMessage();

                msg.arg1 = id;
                msg.what = GETCITY;
                handler.sendMessage(msg);

            }

        });




        // City changes post GETAREA with only the city index; handler supplies the province index
        // from the last GETCITY it handled.
        mCity.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener(){

            @Override
            public void selecting(int id, String text) {
                Message msg =  handler.obtainMessage();
                msg.arg1 = id;
                msg.what = GETAREA;
                handler.sendMessage(msg);
            }

            @Override
            public void endSelect(int id, String text) {
                Message msg =  handler.obtainMessage();
                msg.arg1 = id;
                msg.what = GETAREA;
                handler.sendMessage(msg);
            }

        });


    } //initview




    /**
     * 读取 raw 资源中的地址 XML
     */
    public StringBuffer getRawAddress(){
        // Reads the raw address resource line by line; an IOException while reading is printed and
        // the lines read so far are still returned.
        InputStream in = mContext.getResources().openRawResource(R.raw.address);
        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(isr);
        String line = null;
        StringBuffer sb = new StringBuffer();
        try {
            while((line = br.readLine()) != null) {
                // readLine strips line terminators and none are added back, so the result is the
                // file's lines joined with no separator.
                sb.append(line);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            br.close();
            isr.close();
            in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return sb;
    }

    /**
     * Returns the city names of the province at index id in parsed order; an id outside
     * provinceList makes get throw.
     */
    public ArrayList<String> getCityList(ArrayList<ProvinceModel> provinceList,int id){
        ArrayList<String> cityList = new ArrayList<String>();

        cityList.clear();

        for(int i=0;i<provinceList.get(id).getCity_list().size();i++){
            cityList.add(  provinceList.get(id).getCity_list().get(i).getCity()    );
        }


        return cityList;

    }


    /**
     * Returns the county names of city id1 in province id; for example, if city 3 of province 2
     * holds counties X and Y, the result is [X, Y]. Both indexes must be within the parsed lists
     * or get throws, and the result is also printed to standard output.
     */
    public ArrayList<String> getAreaList(ArrayList<ProvinceModel> provinceList,int id,int id1){
        ArrayList<String> areaList = new ArrayList<String>();

        areaList.clear();

        for(int i=0;i<(provinceList.get(id).getCity_list().get(id1).getCounty_list().size());i++){

            areaList.add(  provinceList.get(id).getCity_list().get(id1).getCounty_list().get(i).getCounty()    );   //获取省  ->  地级市  -> 县  数据

        }

        System.out.println("areaList==>>>>>>"+areaList.toString());

        return areaList;
    }


    /**
     * Built in a field initializer, so it runs on the looper of the thread that constructs the
     * dialog; picker callbacks therefore update the lists and pickers on that thread, one message
     * at a time.
     */
    Handler handler = new Handler(new Handler.Callback() {

        // Last province index (id) and city index (id1) seen; both start at 0, matching the
        // initial picker state, and GETAREA uses the stored id to find the city's province.
        private int id;
        private int id1;

        @Override
        public boolean handleMessage(Message msg) {

            switch(msg.what){

                // Example: choosing province 2 sets id to 2, shows the cities of province 2 and
                // resets the county picker to the counties of its city 0. id1 is not reset here,
                // so it keeps the last city index until the city picker reports again.
                case GETCITY:
                    id = msg.arg1;

                    cityList = getCityList(provinceList,id);

                    // A single-entry list also moves the picker back to position 0; with several
                    // entries only the data is replaced.
                    if(cityList.size()==0){
                        cityList.add(" ");
                    }else if(cityList.size()==1){
                        mCity.setData(cityList);
                        mCity.setDefault(0);
                    }else{
                        mCity.setData(cityList);
                    }

                    // invalidate requests a redraw so the new entries are painted.
                    mCity.invalidate();

                    areaList.clear();

                    areaList = getAreaList(provinceList,id,0);

                    // An empty county list gets one blank entry, so the picker still has an item
                    // to show at position 0.
                    if(areaList.size()==0){
                        areaList.add(" ");

                        mArea.setData(areaList);
                        mArea.setDefault(0);
                    }else if(areaList.size()==1){
                        mArea.setData(areaList);
                        mArea.setDefault(0);
                    }else{
                        mArea.setData(areaList);
                    }

                    mArea.invalidate();

                    break;

                // Example: with id 2 stored by an earlier GETCITY, choosing city 3 shows the
                // counties of province 2, city 3.
                case GETAREA:
                    id1= msg.arg1;

                    areaList.clear();

                    areaList = getAreaList(provinceList,id,id1);


                    if(areaList.size()==0){
                        areaList.add(" ");

                        mArea.setData(areaList);
                        mArea.setDefault(0);
                    }else if(areaList.size()==1){
                        mArea.setData(areaList);
                        mArea.setDefault(0);
                    }else{
                        mArea.setData(areaList);
                    }

                    mArea.invalidate();

                    break;

            }





            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
     });





    /**
     * 用 Pull 方式解析地址 XML
     */
    public void analysisXML(String data) throws XmlPullParserException{

        // Builds provinceList by pairing start and end tags: a start tag creates the model and a
        // fresh child list, and the matching end tag attaches the children and adds the model to
        // its parent list. This relies on area tags nested in city, city in province and province
        // in root, and each name is taken from the tag's first attribute. For example, a province
        // tag holding one city tag with two area tags yields one ProvinceModel with one CityModel
        // of two CountyModels.
        ProvinceModel provinceModel = null;
        CityModel cityModel = null;
        CountyModel countyModel = null;

        List<CityModel> cityList=null;
        List<CountyModel> countyList = null;

        try {
            // The string is turned back into UTF-8 bytes and the parser is given the same
            // encoding, so the two agree.
            InputStream xmlData = new ByteArrayInputStream(data.getBytes("UTF-8"));
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(xmlData, "utf-8");
            int eventType = parser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT){
                // getName is null for events such as text, and the equals calls below are made on
                // the literal, so those events match no branch.
                String pName = parser.getName(); // 返回当前节点的名称
                switch(eventType){

                    case XmlPullParser.START_TAG:
                        if("root".equals(pName)){
                            // A root start tag replaces any earlier list, so each parse builds
                            // provinceList from scratch.
                            provinceList = new ArrayList<ProvinceModel>();   //省的ArrayList
                        }else if("province".equals(pName)){
                            String province = parser.getAttributeValue(0);  //取得该节点的第一个属性值
                            provinceModel = new ProvinceModel();
                            provinceModel.setProvince(province);        //设置省

                            cityList = new ArrayList<CityModel>();
                        }else if("city".equals(pName)){
                            String city = parser.getAttributeValue(0);
                            cityModel = new CityModel();
                            cityModel.setCity(city);      //设置城市

                            countyList = new ArrayList<CountyModel>();
                        }else if("area".equals(pName)){
                            String county = parser.getAttributeValue(0);
                            countyModel = new CountyModel();
                            countyModel.setCounty(county);  //设置属性值
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        if("root".equals(pName)){

                        }else if("province".equals(pName)){

                            provinceModel.setCity_list(cityList);
                            provinceList.add(provinceModel);

                        }else if("city".equals(pName)){

                            cityModel.setCounty_list(countyList);
                            cityList.add(cityModel);

                        }else if("area".equals(pName)){
                            countyList.add(countyModel);
                        }
                        break;
                }
                eventType = parser.next();
            } //end while

        } catch (UnsupportedEncodingException e) {
            // Errors are logged and swallowed, so the method returns normally with a partly built
            // provinceList.
            Log.e(TAG, "UnsupportedEncodingException", e);
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            Log.e(TAG, "XmlPullParserException", e);
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            e.printStackTrace();
        }
    }//end analysisXML函数



	public void setDialogListener(PickerDialogListener listener){
		mDialogListener = listener;
	}

	public interface  PickerDialogListener{
		public void confirm();
		public void cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.confirm_cancel_btn:
			if(mDialogListener!=null){
				mDialogListener.cancel();
			}
			break;
		case R.id.confirm_ok_btn:
			if(mDialogListener!=null){
				mDialogListener.confirm();
			}
			break;
		}
		// Any click on a registered button closes the dialog after the listener call, whether or
		// not a listener is set.
		dismiss();
	}


	/**
	 * Joins the three selected names with no separator, so A, B and C give ABC; a blank
	 * placeholder entry adds a space.
	 */
	public String getData(){
		return mPrivance.getSelectedText()+mCity.getSelectedText()+mArea.getSelectedText();
	}

}

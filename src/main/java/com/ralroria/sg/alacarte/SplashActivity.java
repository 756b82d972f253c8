/*
 * Shows a full-screen launch image, sends the device's push token and details to a SOAP web
 * service, then routes to the next screen by login state. onCreate builds an AddDeviceToken
 * request, only when a network is found, and an AddCustomerDetails request. It queues both on a
 * single-thread executor, so they run in that order off the main thread while routing goes on at
 * once. getDeviceDetails must run before the second request is built, because it fills the fields
 * that request reads. The login cookie decides the route: no value opens HomeActivity after three
 * seconds, and a value opens MainActivity at once.
 */
package com.ralroria.sg.alacarte;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SplashActivity extends AppCompatActivity {

    /**
     * Each SOAP_ACTION must be NAMESPACE followed by its METHOD_NAME. If one changes without the
     * other, the action header and the body element name different operations.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    private final String URL = "https://www.member-portal.example/app/ws/Service1.asmx";
    private final String SOAP_ACTION = "http://tempuri.org/AddDeviceToken";
    private final String METHOD_NAME = "AddDeviceToken";
    private final String SOAP_ACTION_TWO = "http://tempuri.org/AddCustomerDetails";
    private final String METHOD_NAME_TWO = "AddCustomerDetails";
    /**
     * Sent as the sToken parameter of both requests.
     */
    private final String TOKEN = "YOUR_SERVICE_TOKEN";

    String REGISTRATION_ID = "";
    /**
     * MOBILE_TYPE is sent as the mobileType parameter of AddCustomerDetails.
     */
    String MOBILE_TYPE = "Android", PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
    EditText edtDeviceToken, edtRegistrationID;
    /**
     * Written by each queued call in turn. The executor has one thread, so the two writes never
     * overlap, and the main thread never reads this field.
     */
    SoapPrimitive resultString;
    /**
     * Holds the member id sent in the request below API 18. The routing code later overwrites it
     * with getCookie's result.
     */
    String cookieMemberID = "";
    /**
     * These start empty so the toString calls in the request builders always have a string.
     * onCreate fills them through getDeviceDetails before it builds AddCustomerDetails.
     */
    String manufacturer = "",model = "",version="";
    /**
     * Runs the SOAP calls off the main thread, one at a time in the order given.
     */
    final ExecutorService soapCalls = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Set after setContentView, so the launch image covers the status bar area as well.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout mRelativeLayout = findViewById(R.id.relative_one);
        mRelativeLayout.setBackgroundResource(R.drawable.launchscreen);

        /*Web App Service Call*/
        String id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID); // Get Android ID
        edtDeviceToken = findViewById(R.id.edtDeviceToken); // Binding The Edit Text
        // The Android ID is kept only in this hidden view; neither request includes it.
        edtDeviceToken.setText(id);
        edtDeviceToken.setVisibility(View.GONE);

        edtRegistrationID = findViewById(R.id.edtRegistrationID);
        edtRegistrationID.setVisibility(View.GONE);

        // Only AddDeviceToken depends on this check. AddCustomerDetails below is queued either
        // way, and without a network its failure just lands in its catch block.
        if(isInternetOn()){
            /* AddDeviceToken */
            SoapObject request_AddDevice = new SoapObject(NAMESPACE, METHOD_NAME);

            // PropertyInfo is a class that represents a property that can be serialized as part of a KVM
            PropertyInfo propertyInfo_Token = new PropertyInfo();
            PropertyInfo propertyInfo_Device_Token = new PropertyInfo();

            propertyInfo_Token.setName("sToken");
            propertyInfo_Token.setValue(TOKEN);
            propertyInfo_Token.setType(String.class);
            request_AddDevice.addProperty(propertyInfo_Token);

            propertyInfo_Device_Token.setName("sDeviceToken");
            // FirebaseInstanceId.getToken can return null before a token has been generated; the
            // parameter is then sent with a null value.
            propertyInfo_Device_Token.setValue(FirebaseInstanceId.getInstance().getToken());
            propertyInfo_Device_Token.setType(String.class);
            request_AddDevice.addProperty(propertyInfo_Device_Token);

            // SoapSerializationEnvelope object that create the Request Object specifying SOAP version
            SoapSerializationEnvelope envelope_add_device = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet makes ksoap2 write the parameters in the form ASP.NET services expect, and
            // implicitTypes leaves out the xsi:type attributes.
            envelope_add_device.dotNet = true;
            envelope_add_device.implicitTypes = true;
            envelope_add_device.encodingStyle = SoapSerializationEnvelope.XSD;

            envelope_add_device.setOutputSoapObject(request_AddDevice);

            // Each request gets its own transport, so the cleanup in its runnable touches only
            // that connection.
            HttpTransportSE androidHttpTransport_Add_Device = new HttpTransportSE(URL);

            soapCalls.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        androidHttpTransport_Add_Device.call(SOAP_ACTION, envelope_add_device);
                        // A response that is not a SoapPrimitive throws a ClassCastException here,
                        // which the outer catch handles.
                        resultString = (SoapPrimitive) envelope_add_device.getResponse();
                        /*AddDeviceToken End*/
                        if (resultString == null) {
                            try {
                                // A null response closes this transport's connection. If that
                                // throws, the inner catches repeat the same cleanup, and a second
                                // failure escapes to the outer catch.
                                androidHttpTransport_Add_Device.reset();
                                androidHttpTransport_Add_Device.getServiceConnection().disconnect();
                            }
                            catch (IOException e) {e.printStackTrace();
                                androidHttpTransport_Add_Device.reset();
                                androidHttpTransport_Add_Device.getServiceConnection().disconnect();
                            } catch (Exception e) {e.printStackTrace();
                                androidHttpTransport_Add_Device.reset();
                                androidHttpTransport_Add_Device.getServiceConnection().disconnect();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Network, parsing and cast failures are only logged. The splash screen
                        // neither waits for the result nor shows it.
                        androidHttpTransport_Add_Device.reset();
                    }
                }
            });
        } else{
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }



        // Must come before the request below is built, since that request reads manufacturer,
        // model and version. The display name this returns is not used here.
        getDeviceDetails();
//                cookie if API level is 18 or above
        if(Build.VERSION.SDK_INT>=18){
            // This is null when there is no login cookie, so mID is then sent without a value.
            String memberId=getCookie("https://www.member-portal.example","logins");

            /*AddCustomerDetails */
            SoapObject request_AddCustomerDetails = new SoapObject(NAMESPACE, METHOD_NAME_TWO);

            // PropertyInfo is a class that represents a property that can be serialized as part of a KVM
            PropertyInfo propertyInfo_Token_two = new PropertyInfo();
            PropertyInfo propertyInfo_Member_Id = new PropertyInfo();
            PropertyInfo propertyInfo_Device_Token = new PropertyInfo();
            PropertyInfo propertyInfo_Mobile_Type = new PropertyInfo();
            PropertyInfo propertyInfo_Manufacturer = new PropertyInfo();
            PropertyInfo propertyInfo_Model = new PropertyInfo();
            PropertyInfo propertyInfo_Version = new PropertyInfo();

            propertyInfo_Token_two.setName("sToken");
            propertyInfo_Token_two.setValue(TOKEN);
            propertyInfo_Token_two.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Token_two);

            propertyInfo_Member_Id.setName("mID");
            propertyInfo_Member_Id.setValue(memberId);
            propertyInfo_Member_Id.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Member_Id);

            propertyInfo_Device_Token.setName("sDeviceToken");
            // The token is fetched again here rather than reused from the first request.
            propertyInfo_Device_Token.setValue(FirebaseInstanceId.getInstance().getToken());
            propertyInfo_Device_Token.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Device_Token);

            propertyInfo_Mobile_Type.setName("mobileType");
            propertyInfo_Mobile_Type.setValue(MOBILE_TYPE);
            propertyInfo_Mobile_Type.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Mobile_Type);

            propertyInfo_Manufacturer.setName("manufacturer");
            propertyInfo_Manufacturer.setValue(manufacturer.toString());
            propertyInfo_Manufacturer.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Manufacturer);

            propertyInfo_Model.setName("model");
            propertyInfo_Model.setValue(model.toString());
            propertyInfo_Model.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Model);

            propertyInfo_Version.setName("version");
            // Gives, for example, "Android 10" when Build.VERSION.RELEASE is "10".
            propertyInfo_Version.setValue("Android "+version.toString());
            propertyInfo_Version.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Version);

            // SoapSerializationEnvelope object that create the Request Object specifying SOAP version
            SoapSerializationEnvelope envelope_add_Customer_Details = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope_add_Customer_Details.dotNet = true;
            envelope_add_Customer_Details.implicitTypes = true;
            envelope_add_Customer_Details.encodingStyle = SoapSerializationEnvelope.XSD;

            envelope_add_Customer_Details.setOutputSoapObject(request_AddCustomerDetails);

            HttpTransportSE androidHttpTransport_Add_Details = new HttpTransportSE(URL);

            // Queued after AddDeviceToken, if that call was queued, so the two requests never run
            // at the same time.
            soapCalls.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        androidHttpTransport_Add_Details.call(SOAP_ACTION_TWO, envelope_add_Customer_Details);
                        resultString = (SoapPrimitive) envelope_add_Customer_Details.getResponse();
                        /*AddCustomerDetails End*/
                        if (resultString == null) {
                            try {
                                androidHttpTransport_Add_Details.reset();
                                androidHttpTransport_Add_Details.getServiceConnection().disconnect();
                            }
                            catch (IOException e) {e.printStackTrace();
                                androidHttpTransport_Add_Details.reset();
                                androidHttpTransport_Add_Details.getServiceConnection().disconnect();
                            } catch (Exception e) {e.printStackTrace();
                                androidHttpTransport_Add_Details.reset();
                                androidHttpTransport_Add_Details.getServiceConnection().disconnect();
                            }
                        }
                        else if (resultString != null){
                            // A non-null response is only logged; its value is not checked.
                            Log.d("DeviceToken","DeviceToken sent");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        androidHttpTransport_Add_Details.reset();
                    }
                }
            });
        }
//                cookie if API level is below 18
        else {
            // Below API 18 the sync manager is created before CookieManager is used, so the stored
            // cookies are available to read.
            CookieSyncManager.createInstance(this).startSync();
            CookieSyncManager.getInstance().startSync();
            // getMemberIDCookie parses exactly as getCookie does, so for the same cookies it gives
            // the same value.
            cookieMemberID = getMemberIDCookie("https://www.member-portal.example", "logins");

            /*AddCustomerDetails */
            SoapObject request_AddCustomerDetails = new SoapObject(NAMESPACE, METHOD_NAME_TWO);

            // PropertyInfo is a class that represents a property that can be serialized as part of a KVM
            PropertyInfo propertyInfo_Token_two = new PropertyInfo();
            PropertyInfo propertyInfo_Member_Id = new PropertyInfo();
            PropertyInfo propertyInfo_Device_Token = new PropertyInfo();
            PropertyInfo propertyInfo_Mobile_Type = new PropertyInfo();
            PropertyInfo propertyInfo_Manufacturer = new PropertyInfo();
            PropertyInfo propertyInfo_Model = new PropertyInfo();
            PropertyInfo propertyInfo_Version = new PropertyInfo();

            propertyInfo_Token_two.setName("sToken");
            propertyInfo_Token_two.setValue(TOKEN);
            propertyInfo_Token_two.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Token_two);

            propertyInfo_Member_Id.setName("mID");
            propertyInfo_Member_Id.setValue(cookieMemberID);
            propertyInfo_Member_Id.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Member_Id);

            propertyInfo_Device_Token.setName("sDeviceToken");
            propertyInfo_Device_Token.setValue(FirebaseInstanceId.getInstance().getToken());
            propertyInfo_Device_Token.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Device_Token);

            propertyInfo_Mobile_Type.setName("mobileType");
            propertyInfo_Mobile_Type.setValue(MOBILE_TYPE);
            propertyInfo_Mobile_Type.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Mobile_Type);

            propertyInfo_Manufacturer.setName("manufacturer");
            propertyInfo_Manufacturer.setValue(manufacturer.toString());
            propertyInfo_Manufacturer.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Manufacturer);

            propertyInfo_Model.setName("model");
            propertyInfo_Model.setValue(model.toString());
            propertyInfo_Model.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Model);

            propertyInfo_Version.setName("version");
            propertyInfo_Version.setValue("Android "+version.toString());
            propertyInfo_Version.setType(String.class);
            request_AddCustomerDetails.addProperty(propertyInfo_Version);

            // SoapSerializationEnvelope object that create the Request Object specifying SOAP version
            SoapSerializationEnvelope envelope_add_Customer_Details = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope_add_Customer_Details.dotNet = true;
            envelope_add_Customer_Details.implicitTypes = true;
            envelope_add_Customer_Details.encodingStyle = SoapSerializationEnvelope.XSD;

            envelope_add_Customer_Details.setOutputSoapObject(request_AddCustomerDetails);

            HttpTransportSE androidHttpTransport_Add_Details = new HttpTransportSE(URL);

            // Same queueing and cleanup as the API 18 and above branch; only the source of mID
            // differs.
            soapCalls.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        androidHttpTransport_Add_Details.call(SOAP_ACTION_TWO, envelope_add_Customer_Details);
                        resultString = (SoapPrimitive) envelope_add_Customer_Details.getResponse();
                        /*AddCustomerDetails End*/
                        if (resultString == null) {
                            try {
                                androidHttpTransport_Add_Details.reset();
                                androidHttpTransport_Add_Details.getServiceConnection().disconnect();
                            }
                            catch (IOException e) {e.printStackTrace();
                                androidHttpTransport_Add_Details.reset();
                                androidHttpTransport_Add_Details.getServiceConnection().disconnect();
                            } catch (Exception e) {e.printStackTrace();
                                androidHttpTransport_Add_Details.reset();
                                androidHttpTransport_Add_Details.getServiceConnection().disconnect();
                            }
                        }
                        else if (resultString != null){
                            Log.d("DeviceToken","DeviceToken sent");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        androidHttpTransport_Add_Details.reset();
                    }
                }
            });
        }
        // The calls given still run; then the thread ends.
        soapCalls.shutdown();

//                no login cookie: open HomeActivity after a delay, otherwise open MainActivity at once
        if (Build.VERSION.SDK_INT >= 18){
            String memberId=getCookie("https://www.member-portal.example","logins");
            // null covers no cookies, no entry containing "logins", and an entry without a value.
            // For example, "logins=" leads here and opens HomeActivity.
            if (memberId==null){
                // A plain thread is used so the three-second wait does not block the main thread.
                // startActivity and finish then run on this thread.
                Thread timerThread = new Thread(){
                    @Override
                    public void run(){
                        try{
                            super.run();
                            // super.run does nothing here, because this Thread was created without
                            // a Runnable.
                            sleep(3000);  // wait three seconds
                        }
                        catch(Exception e){
                            // an interrupted wait still opens the next screen
                        } finally {
                            Intent splashIntent = new Intent(SplashActivity.this, HomeActivity.class);
                            // Back during the wait has closed the app: then nothing opens.
                            if (!isFinishing()) {
                                startActivity(splashIntent);
                            }
                            // Runs even when the activity is already finishing, so the splash
                            // screen never stays open after the wait.
                            finish();
                        }
                    }
                };
                timerThread.start();
            }else{
                /*Notification extra*/
                if(getIntent().getExtras()!=null){

                    Bundle bundle = getIntent().getExtras();
                    // MainActivity is started once. A key containing "profile" opens it without
                    // the "notification" extra.
                    Intent splashIntent = new Intent(SplashActivity.this, MainActivity.class);
                    // The result is that "notification" is present only when no key containing
                    // "profile" has a non-null value. Any earlier put is removed on the break.
                    // With keys "a" and "profile_id" set to "7", "a" adds the extra and
                    // "profile_id" removes it. An empty bundle adds nothing.
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        if (key.contains("profile") && value != null) {
                            splashIntent.removeExtra("notification");
                            break;
                        }
                        else{
                            splashIntent.putExtra("notification", "notification");
                        }
                    }
                    // MainActivity starts at once, with no delay, when a login cookie exists.
                    startActivity(splashIntent);
                    finish();
                } else{
                    // Without extras MainActivity never receives the "notification" flag.
                    Intent splashIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(splashIntent);
                    finish();
                }
            }
        }else if(Build.VERSION.SDK_INT<=18){
            // Reached only below API 18, because API 18 and above take the branch above.
            CookieSyncManager.createInstance(this).startSync();
            CookieSyncManager.getInstance().startSync();
            // The value read earlier by getMemberIDCookie is replaced here; the two parse the same
            // way.
            cookieMemberID = getCookie("https://www.member-portal.example", "logins");
            if (cookieMemberID==null){
                Thread timerThread = new Thread(){
                    @Override
                    public void run(){
                        try{
                            super.run();
                            sleep(3000);  // wait three seconds
                        }
                        catch(Exception e){
                            // an interrupted wait still opens the next screen
                        } finally {
                            Intent splashIntent = new Intent(SplashActivity.this, HomeActivity.class);
                            // Back during the wait has closed the app: then nothing opens.
                            if (!isFinishing()) {
                                startActivity(splashIntent);
                            }
                            finish();
                        }
                    }
                };
                timerThread.start();
            }else{
                /*Notification extra*/
                if(getIntent().getExtras()!=null){
                    Bundle bundle = getIntent().getExtras();
                    Intent splashIntent = new Intent(SplashActivity.this, MainActivity.class);
                    // Same key rule as in the branch above: any key containing "profile" with a
                    // value cancels the "notification" extra.
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        if (key.contains("profile") && value != null) {
                            splashIntent.removeExtra("notification");
                            break;
                        }
                        else{
                            splashIntent.putExtra("notification", "notification");
                        }
                    }
                    startActivity(splashIntent);
                    finish();
                } else{
                    Intent splashIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(splashIntent);
                    finish();
                }
            }
        }
    }


    /**
     * Stores the raw manufacturer, model and release in fields for the request, and returns a
     * display name. If the model starts with the manufacturer, only the model is used. For
     * example, manufacturer "acme" with model "acme X1" gives "Acme X1", while model "X1" gives
     * "Acme X1" by joining the two.
     */
    public String getDeviceDetails()
    {
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        version = Build.VERSION.RELEASE;
        // The check is case-sensitive, so manufacturer "Acme" with model "acme X1" gives "Acme
        // acme X1".
        if (model.startsWith(manufacturer))
        {
            return capitalize(model);
        }
        else
        {
            return (capitalize(manufacturer) + " " + model);
        }
    }
    /**
     * null or empty input gives "". Otherwise only the first character may change, for example
     * "x1" becomes "X1". A first character that is not a letter is kept, because toUpperCase
     * returns it unchanged.
     */
    private String capitalize(String str)
    {
        if (str == null || str.length() == 0)
        {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first))
        {
            return str;
        }
        else
        {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed is never called. On API 16 and above this activity and those below
        // it in the task finish, which makes the timer thread skip HomeActivity. Below API 16 Back
        // does nothing.
        if(Build.VERSION.SDK_INT>=16){
            finishAffinity();
        }
    }

    /**
     * Returns the value of the first "=" part of the last cookie entry whose text contains
     * cookieName, or null when there are no cookies for siteName, none match or that entry has no
     * value. The startup
     * routing treats null as "not logged in".
     */
    public String getCookie(String siteName, String cookieName) {
        String cookieValue = null;
        CookieManager mgr = CookieManager.getInstance();
        // This turns on cookie acceptance for the app's shared CookieManager, not only for this
        // read.
        mgr.setAcceptCookie(true);
        String cookies = mgr.getCookie(siteName);
        if (cookies != null) {
            // Entries after the first keep their leading space, which does not matter because
            // matching uses contains.
            String[] temp = cookies.split(";");
            for (String ar1 : temp) {
                // This is a substring match, so an entry named "xlogins" also matches. A later
                // match overwrites an earlier one.
                if (ar1.contains(cookieName)) {
                    String[] temp1 = ar1.split("=");
                    // Only the text between the first and second "=" is kept. For "logins=a=b" the
                    // value is "a"; for "logins=" or "logins" it is null.
                    cookieValue = temp1.length > 1 ? temp1[1] : null;
                }
            }
        }
        return cookieValue;
    }
    /**
     * Same parsing as getCookie: the text after the first "=" of the last entry containing
     * cookieName, or null.
     */
    public String getMemberIDCookie(String siteName, String cookieName) {
        String cookieValue = null;
        CookieManager mgr = CookieManager.getInstance();
        mgr.setAcceptCookie(true);
        String cookies = mgr.getCookie(siteName);
        if (cookies != null) {
            String[] temp = cookies.split(";");
            for (String ar1 : temp) {
                if (ar1.contains(cookieName)) {
                    String[] temp1 = ar1.split("=");
                    cookieValue = temp1.length > 1 ? temp1[1] : null;
                }
            }
        }
        return cookieValue;
    }

    /*Check Internet Connectivity*/
    public final boolean isInternetOn() {
        // Returns true if any network is connected or still connecting. This says nothing about
        // whether the service's host can be reached.
        ConnectivityManager connec = (ConnectivityManager)
                getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        if (connec != null) {
            // From API 21 each Network is checked one by one. getNetworkInfo can return null for a
            // network that has gone, which is skipped.
            if (Build.VERSION.SDK_INT >= 21) {
                Network[] networks = connec.getAllNetworks();
                NetworkInfo networkInfo;
                for (Network mNetwork : networks) {
                    networkInfo = connec.getNetworkInfo(mNetwork);
                    if (networkInfo != null && (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)
                            || networkInfo.getState().equals(NetworkInfo.State.CONNECTING))) {
                        return true;
                    }
                }
            } else {
                // Below API 21 the older NetworkInfo list is scanned instead, and a null list
                // means offline.
                NetworkInfo[] info = connec.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED
                                || info[i].getState() == NetworkInfo.State.CONNECTING) {
                            return true;
                        }
                    }
                }
            }
            // Reached when no network matched, including when there are no networks at all.
            return false;
        } else {
            return false;
        }
    }
}

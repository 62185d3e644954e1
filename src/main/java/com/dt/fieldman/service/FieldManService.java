/*
 * Runs a sticky foreground service that polls a local transaction table on its own thread and
 * uploads pending records and images to the server. Start and stop intents are queued to a
 * HandlerThread, and the start intent launches a single polling thread. That thread wakes each
 * second but queries the database only every tenth pass. It groups installation, maintenance and
 * removal records into JSON arrays, which are posted with Ion from the main thread. onCompleted
 * deletes accepted records and clears isUploading once every posted array has answered, and
 * onTaskComplete handles each image result.
 */
package com.dt.fieldman.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.models.CheckList;
import com.dt.fieldman.models.Orders;
import com.dt.fieldman.utils.DbHelper;
import com.dt.fieldman.utils.Parsing;
import com.dt.fieldman.utils.Response;
import com.dt.fieldman.utils.Transaction;
import com.dt.fieldman.utils.TransactionType;
import com.dt.fieldman.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FutureCallback receives the answers to record uploads posted by invokeService; the Utils
 * listener receives each image upload result.
 */
public class FieldManService extends Service implements FutureCallback<JsonArray>, Utils.AsyncTaskCompleteListener<JSONObject>{

    /**
     * Each of the two database queries asks for this many rows, so the combined list can reach
     * twice this before it is cut back.
     */
    public static final int UPLOAD_SIZE=200;
    public static final String START_SERVICE = "com.dt.fieldman.START_SERVICE";
    public static final String STOP_SERVICE = "com.dt.fieldman.STOP_SERVICE";

    public static final String SERVICE_URL= "com.dt.fieldman.";

    public static final String TCP_LOGIN_RECEIVER ="com.dt.fieldman.SERVICE.LOGIN";
    public static final String TCP_LOGGED_IN_EXTRA = "com.dt.fieldman.SERVICE.LOGIN_STATUS";

    public static final String TCP_ORDER_RECEIVER ="com.dt.fieldman.SERVICE.ORDERS";

    public static final String TCP_FLASH_RECEIVER ="com.dt.fieldman.SERVICE.FLASH";

    public static final String TCP_ERROR_RECEIVER ="com.dt.fieldman.SERVICE.ERROR";
    public static final String TCP_ERROR_RECEIVER_EXTRA ="com.dt.fieldman.error_status";

    public static final String TCP_ALIVE_RECEIVER ="com.dt.fieldman.SERVICE.ALIVE.STATUS";
    public static final String TCP_ALIVE_RECEIVER_EXTRA ="com.dt.fieldman.isServiceRunning";

    public static final String TAG = FieldManService.class.getSimpleName();
    /**
     * Written on the main thread and read by the polling thread, which skips a whole check while
     * record answers are outstanding.
     */
    public static volatile boolean isUploading = false;
    /**
     * Written by stopService and onDestroy and read by the polling thread on each pass.
     */
    public static volatile boolean needExit = false;

    NotificationManager notificationManager;

    public static boolean isServiceRunning=false;
    public static String SERVICE_INTENT_COMMAND="serviceCommand";


    Thread socketReadingThread;

    /**
     * Overwritten by every delivered start command, so stopSelfResult stops the service only if no
     * newer start has arrived.
     */
    private static int startId;

    public HandlerThread thread;

    private ServiceHandler serviceHandler;
    private Looper serviceLooper;

    private DbHelper mDbhelper;

    public static FieldManService mClient;
    public static FieldManService getInstance(){
        return mClient;
    }

    /**
     * notId starts at the foreground notification id and is raised before each duplicate warning,
     * so a warning never replaces the ongoing notification or an earlier warning.
     */
    int notId=0, uid;
    // images handed to an upload whose answer has not come back yet
    private final Set<Integer> uploadingImages = Collections.synchronizedSet(new HashSet<Integer>());
    // record uploads posted whose answer has not come back yet (counted on the main thread)
    private int answersDue = 0;
    /**
     * Starting at 10 with a one-second sleep per pass, the first database check comes on the tenth
     * pass, about ten seconds after start.
     */
    private int transactionTimer=10;

    @Override
    public void onCreate() {
        super.onCreate();
        Log("Service Created");

        notId = FieldManApp.NOTIFICATION_ID;
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            thread = new HandlerThread("FieldManService:WorkerThread");

            thread.start();

            //Get the HandlerThread's Looper and use it for our Handler
            serviceLooper = thread.getLooper();
            serviceHandler = new ServiceHandler(serviceLooper, this);


        mDbhelper = FieldManApp.getmDbhelper();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        // Hand the intent over to the worker thread
        Message message = serviceHandler.obtainMessage();
        message.arg1 = startId;
        message.obj = intent;
        serviceHandler.sendMessage(message);

        // After a kill the system may restart the service with a null intent, which onHandleIntent
        // ignores.
        return Service.START_STICKY;

    }

    protected void onHandleIntent(Intent intent){
        if(intent!=null) {
            String serviceCommand = intent.getAction();
            Log("Service Action-->"+serviceCommand);
            // Any other action does nothing.
            if (serviceCommand.contentEquals(START_SERVICE)) {

                String txt= "No Task Running";
                // The running task is shown only when the current order number is non-zero and
                // matches an order in the app's list.
                if(FieldManApp.getOrderUno()!=0){
                    for (Orders mTask : FieldManApp.getOrders()) {
                        if(FieldManApp.getOrderUno()==mTask.OrderUno){
                            txt="Running Task "+FieldManApp.getRunningTask().BookingStatusName;
                            break;
                        }
                    }
                }

                Notification mNotification = FieldManApp.getNotiBuilder(getApplicationContext(), getApplicationContext().getString(R.string.app_name), txt, txt, true).build();
                startForeground(FieldManApp.NOTIFICATION_ID, mNotification);

                if (socketReadingThread == null) { // a repeated start keeps the one polling loop
                    socketReadingThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            startReadingTransaction();
                        }
                    });

                    socketReadingThread.start();
                }

            } else if (serviceCommand.contentEquals(STOP_SERVICE)) {
                stopService();
            }
        }
    }

    private void startReadingTransaction() {
        needExit = false;
        startService();
    }



    public void startService(){

        Log("Starting Thread");
        // Exceptions from a check are printed and the loop goes on, so one bad record does not end
        // polling.
        while (!needExit){

            isServiceRunning = true;
            try {

                checkTransactionAndWrite();

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }

                // SystemClock.sleep ignores interrupts, so the loop ends only when it next reads
                // needExit.
                SystemClock.sleep(1000);



        }

    }

    public void checkTransactionAndWrite() throws JSONException {


        transactionTimer--;
        if(transactionTimer<=0){
            // The timer is reset before the early returns, so an offline or logged-out device also
            // waits ten more passes.
            transactionTimer=10;
            if(!FieldManApp.isOnline()) {
                Log.d(TAG, "Device Not Online, Skipping DB Check");
                return;
            }
            if(FieldManApp.getUserUno() == 0){
                Log.e(TAG,"No UserUno Cannot send data");
                return;
            }
            if(!isUploading) {
                Log("Checking for Any Data");

                List<Transaction> trans = mDbhelper.getAllTransOnType(FieldManApp.getUserUno(), 0, UPLOAD_SIZE, 1);
                // Image transactions are appended after the records, so when the total exceeds
                // UPLOAD_SIZE, the trailing images are the ones left for a later check.
                trans.addAll(mDbhelper.getAllTransOnType(FieldManApp.getUserUno(), TransactionType.ImageUpload.getValue(), UPLOAD_SIZE, 0));
                if (trans.isEmpty()) {
                    Log.d(TAG, "No Data to sent from Transaction Tbl");
                    return;
                }

                JsonArray instArray = new JsonArray();
                JsonArray maintArray = new JsonArray();
                JsonArray removalArray = new JsonArray();

                // Example: 150 records plus 120 images give 270 entries; size becomes 200, so only
                // the first 50 images are looked at.
                int size = UPLOAD_SIZE;
                if(trans.size()<=UPLOAD_SIZE)
                    size=trans.size();

                for (int i = 0; i < size; i++) {
                    Transaction tran = trans.get(i);
                    // Each record's stored JSON text is parsed and given its signature, then filed
                    // by type; other types are passed over.
                    if(tran.TrnType ==  TransactionType.Installation.getValue()) {
                        JsonObject jobj = new JsonParser().parse(tran.TrnText).getAsJsonObject();
                        jobj.addProperty("CustomerSignature", tran.signature);
                        instArray.add(jobj);
                    }
                    if(tran.TrnType == TransactionType.Maintanence.getValue()) {
                        JsonObject jobj = new JsonParser().parse(tran.TrnText).getAsJsonObject();
                        jobj.addProperty("CustomerSignature", tran.signature);
                        maintArray.add(jobj);
                    }
                    if(tran.TrnType == TransactionType.Removal.getValue()){
                        JsonObject jobj = new JsonParser().parse(tran.TrnText).getAsJsonObject();
                        jobj.addProperty("CustomerSignature", tran.signature);
                        removalArray.add(jobj);
                    }
                    if(tran.TrnType == TransactionType.ImageUpload.getValue()){
                        // The image text holds the name and then the path, separated by '|'.
                        String imagePath = Parsing.split(tran.TrnText, '|')[1];
                        String imagName = Parsing.split(tran.TrnText, '|')[0];
                        Log.d(TAG, "Trying to upload image "+imagePath);
                        // An id stays in uploadingImages until onTaskComplete, so no second upload
                        // of the same file starts. A missing file is only logged and its
                        // transaction stays queued.
                        if(uploadingImages.contains(tran.TrnId)){
                            Log.d(TAG, "Still uploading image "+imagePath);
                        }else if(new File(imagePath).exists()){
                            uploadingImages.add(tran.TrnId);
                            new Utils(this, getApplicationContext(), null).new uploadAsync(imagePath , imagName, tran.TrnId).execute((Void) null);
                        }else{
                            Log.e(TAG, "File Not found--> "+imagePath);
                        }
                    }
                }
                updateNotification("Uploading Data to Server", "Uploading Data");
                if(instArray.size()!=0){
                    Log.d(TAG, "Uploading Installation");
                    // Each non-empty type goes to its own endpoint, so one check can post up to
                    // three arrays, each answered separately.
                    invokeService(instArray, "PostInsV1");
                }
                if(maintArray.size()!=0){
                    Log.d(TAG, "Uploading Maintanin");
                    invokeService(maintArray, "PostMtnV1");
                }
                if(removalArray.size()!=0){
                    Log.d(TAG, "Uploading Removal");
                    invokeService(removalArray, "PostRemovalV1");
                }

            }

        }
    }

    private void invokeService(final JsonArray transText, final String posturl) throws JSONException{
        try {
            // When offline nothing is posted, and the records stay in the table for a later check.
            if (FieldManApp.isOnline(getApplicationContext())) {
                Handler handler =  new Handler(Looper.getMainLooper());
                handler.post( new Runnable(){
                    public void run(){
                        Log.d( FieldManApp.getBase_url()+posturl+ "  Uploading..", transText.toString());
                        // Raised on the main thread for every posted array; onCompleted lowers it
                        // again.
                        answersDue++;
                        Ion.with(getApplicationContext())
                                .load(FieldManApp.getBase_url()+posturl)
                                .setJsonArrayBody(transText)
                                .asJsonArray()
                                .setCallback(FieldManService.this);
                        isUploading = true;
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void Log(String msg){
        Log.d(TAG, msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    private void updateNotification(String msg, String ticker){
        String txt= "No Task Running";
        if(FieldManApp.getOrderUno()!=0){
            for (Orders mTask : FieldManApp.getOrders()) {
                if(FieldManApp.getOrderUno()==mTask.OrderUno){
                    txt="Running Task "+FieldManApp.getRunningTask().BookingStatusName;
                    break;
                }
            }
        }
        notificationManager.notify(FieldManApp.NOTIFICATION_ID,
                FieldManApp.getNotiBuilder(getApplicationContext(), getApplicationContext().getString(R.string.app_name), ticker, txt, true).build());
    }

    private void stopService(){
        needExit = true;
        if(socketReadingThread != null)
            socketReadingThread.interrupt();
        socketReadingThread = null;
        stopForeground(true);
        isServiceRunning = false;
        // If a newer start is still queued, the service keeps running, and that start finds no
        // polling thread and creates a new one.
        stopSelfResult(startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        needExit = true;
        // Quitting the Looper ends the HandlerThread and drops any commands still queued.
        thread.quit();
        // Static, so it is reset here to keep it from carrying over to a later instance.
        isUploading = false;
        if(socketReadingThread != null) {
            socketReadingThread.interrupt();
            socketReadingThread = null;
        }
    }

    @Override
    public void onCompleted(Exception exception, JsonArray jArray) {
        boolean status=false;

        // Without a server answer every record stays queued for retry.
        if(exception==null && jArray!=null) {
            try {
                Log.i("Response", jArray.toString());
                int TrnType=0;
                // Example: accepted ids 5 and 7 build "(5,7,", and the replace turns the trailing
                // comma into ")". With none accepted, status stays false and nothing is deleted.
                String transIds="(";
                List<Response> resps = new Gson().fromJson(jArray.toString(), new TypeToken<List<Response>>() {}.getType());

                for(int i=0;i<resps.size();i++){
                    Response res = resps.get(i);
                    if(res.respStatus)
                        transIds=transIds+res.trnId+",";
                    status=status||res.respStatus;

                    // A retValue of -1 raises its own warning with the server's message, whether
                    // or not that item was accepted.
                    if(res.retValue==-1){
                        notId++;
                        duplicateNotification(notId, res.respMessage);
                    }
                }

                transIds=transIds.replaceAll(",$", ")"); // closes the list after the last accepted item
                Log.d("delID",transIds);
                if(status){
                    Intent transIntent = new Intent();
                    transIntent.setAction(FieldManApp.SUCCESS_TRANS);
                    sendBroadcast(transIntent);
                    mDbhelper.openDatabase();
                    mDbhelper.removeTransMultiple( transIds , TrnType);
                    mDbhelper.close();
                }
            }catch (Exception e){
                e.printStackTrace();
                // A parse or database failure reports the batch as failed.
                status=false;
            }

            if (status) {
                updateNotification("FieldMan Service Running", "Upload done!");
            } else {
                updateNotification("FieldMan Service Running", "Upload failed, retrying..!");
            }


        }else {
            updateNotification("FieldMan Service Running", "Upload failed, Will retry..!");

        }
        // Example: three posted arrays raise answersDue to 3; the answers bring it to 2, 1 and 0,
        // and only the last one clears isUploading.
        isUploading = --answersDue > 0; // after the accepted records are gone, so the next check cannot post them again
    }

    public void duplicateNotification(int id, String msg){

        // Plays the sound from the app's raw resources on a dismissible, non-ongoing warning.
        Uri sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() + "/" + R.raw.notification_sound);

        Notification notification = FieldManApp.getNotiBuilder(getApplicationContext(), getApplicationContext().getString(R.string.app_name), msg, msg, true)
                .setContentTitle("Failed Uploading!")
                .setAutoCancel(true)
                .setOngoing(false)
                .setSound(sound)
                .build();

        notificationManager.notify(id, notification);
    }

    @Override
    public void onTaskComplete(JSONObject result) {

        // Removed before the status check, so a failed image is tried again later; optInt gives 0
        // when trnId is absent.
        uploadingImages.remove(result.optInt("trnId"));
        try {
            if(result.getBoolean("respStatus")) {
                Log.d(TAG,"Image Upload Success");
                mDbhelper.openDatabase();
                mDbhelper.removeTrans(result.getInt("trnId"), TransactionType.ImageUpload.getValue());
                mDbhelper.close();
                String mediaFolder = FieldManApp.getMediaStoragePath()+ File.separator;
                String imagePath = mediaFolder+result.getString("respMessage");
                // The server names the file in respMessage, and it is deleted only if its
                // canonical path lies under the media folder, so "../x.jpg" cannot reach outside
                // it.
                if(isInsideFolder(new File(mediaFolder), new File(imagePath)) && new File(imagePath).exists()){
                    new File(imagePath).delete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and links. The trailing separator stops a sibling such as
     * "media2" from matching "media". An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The weak reference keeps queued messages from holding the service alive; the constructor
     * also sets the instance returned by getInstance.
     */
    private static final class ServiceHandler extends Handler {

        private final WeakReference<FieldManService> mService;

        ServiceHandler(Looper looper, FieldManService service) {
            super(looper);
            this.mService = new WeakReference<>(service);
            mClient = service;
        }

        @Override
        public void handleMessage(Message msg){
            // Remember the latest startId so stopService() can call stopSelfResult(startId)
            startId = msg.arg1;

            FieldManService service = mService.get();
            // If the service has been collected, the command is dropped.
            if (service != null) {
                // Invoke onHandleIntent() method
                service.onHandleIntent((Intent) msg.obj);
            }
        }
    }

    /**
     * The getter returns the stored list itself and the setter keeps the caller's list, so both
     * sides share changes.
     */
    private List<CheckList> selCheckList = new ArrayList<>();

    public List<CheckList> getSelCheckList() {
        return selCheckList;
    }

    public void setSelCheckList(List<CheckList> selCheckList) {
        this.selCheckList = selCheckList;
    }

    private List<CheckList> selInputConnection = new ArrayList<>();

    public List<CheckList> getSelInputConnection() {
        return selInputConnection;
    }

    public void setSelInputConnection(List<CheckList> selInputConnection) {
        this.selInputConnection = selInputConnection;
    }
}

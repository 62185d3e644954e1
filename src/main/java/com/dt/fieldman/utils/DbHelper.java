/*
 * Keeps the app's local SQLite store: eight tables hold master data (vehicles, customers,
 * applications, devices, general classes, check lists, input connections) and pending
 * transactions. The tables are created on first open and dropped and rebuilt whenever the schema
 * version rises. insertData, the master-data reads and the remove methods use the shared db field,
 * so openDatabase or getDatabase must run before them. The transaction reads open separate
 * read-only connections. clearTable, clearAllMasterTables and the two update methods fetch the
 * helper's writable database and close it when done. Each read turns cursor rows into model
 * objects. The helper also plays a notification sound and can copy the database file to external
 * storage.
 */
package com.dt.fieldman.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.util.Log;

import com.dt.fieldman.FieldManApp;
import com.dt.fieldman.R;
import com.dt.fieldman.models.CheckList;
import com.dt.fieldman.models.GeneralClass;
import com.dt.fieldman.models.Vehicle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate when the database file is first made
 * and onUpgrade when the stored version is below DATABASE_VERSION; both happen lazily, at the
 * first getWritableDatabase or getReadableDatabase call.
 */
public class DbHelper extends SQLiteOpenHelper {

    public static String DB_PATH = "/data/data/com.dt.fieldman/databases/";
    public static final String DATABASE_NAME = "FieldMan";
    /**
     * Raising this number makes the next open run onUpgrade, which wipes every table, unsent
     * transactions included.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String TBL_GENERALCLASS = "TblGeneralCLass";
    public static final String TBL_DEPARTMENT = "TblDept";
    public static final String TBL_TRANSACTION = "TblTransaction";
    public static final String TBL_DEVICE = "TblDevice";
    public static final String TBL_APPLICATION = "TblApplication";
    public static final String TBL_CUSTOMER = "TblCustomer";
    public static final String TBL_VEHICLE = "TblVehicle";

    /**
     * Column names used with ContentValues and cursor lookups; the CREATE statements below spell
     * the same names literally, so renaming a constant means editing the matching statement too,
     * or getColumnIndex will not find the column.
     */
    public static final String TRANSACTION_ID = "Transaction_id";
    public static final String TRANSACTION_USER_UNO = "Transaction_user_uno";
    public static final String TRANSACTION_TYPE = "Transaction_type";
    public static final String TRANSACTION_TEXT = "Transaction_text";
    public static final String TRANSACTION_HAS_SIGNATURE = "Transaction_has_signature";
    public static final String TRANSACTION_SIGNATURE = "Transaction_signature";

    public static final String GENERALCLASS_UNO = "GeneralClass_Uno";
    public static final String GENERALCLASS_NAME = "GeneralClass_Name";
    public static final String GENERALCLASS_TYPE_UNO = "GeneralClass_TypeUno";
    public static final String GENERALCLASS_DATA2 = "GeneralClass_Data2";

    public static final String DEVICE_UNO = "Device_Uno";
    public static final String DEVICE_NAME = "Device_Name";

    public static final String APPLICATION_UNO = "Application_Uno";
    public static final String APPLICATION_SERVER_URL = "Application_Server_Url";
    public static final String APPLICATION_NAME = "Application_Name";

    public static final String CUSTOMER_UNO = "Customer_Uno";
    public static final String CUSTOMER_APP_UNO = "Customer_App_Uno";
    public static final String CUSTOMER_NAME = "Customer_Name";

    public static final String VEHICLE_UNO = "Vehicle_Uno";
    public static final String VEHICLE_APP_UNO = "Vehicle_App_Uno";
    public static final String VEHICLE_CUS_UNO = "Vehicle_Cus_Uno";
    public static final String VEHICLE_DEVICE_ID = "Vehicle_Device_Id";
    public static final String VEHICLE_BOARD_ID = "Vehicle_Board_Id";
    public static final String VEHICLE_NAME = "Vehicle_Name";

    public static final String TBL_INPUT_CONNECTIONS = "TblInputConnection";
    public static final String TBL_CHECK_LIST = "TblCheckList";

    public static final String CHECK_LIST_UNO = "Check_list_uno";
    public static final String CHECK_LIST_TYPE = "Check_list_type";
    public static final String CHECK_LIST_MANDATORY_REMARK = "Check_list_mandatory";
    public static final String CHECK_LIST_ITEM_NAME = "Check_list_item_Name";

    public static final String INPUT_CONNECTION_UNO = "Input_connection_uno";
    public static final String INPUT_CONNECTION_TYPE = "Input_connection_type";
    public static final String INPUT_CONNECTION_MANDATORY_REMARK = "Input_connection_mandatory";
    public static final String INPUT_CONNECTION_NAME = "Input_connection_item_Name";

    /**
     * Every table keys on an autoincrement _id, and no Uno or id column is unique, so inserting
     * the same record twice stores two rows. Transaction_has_signature is an integer flag:
     * updateSignatureStatus writes it from a boolean, stored as 1 or 0, and getAllTransOnType
     * compares it with an int.
     */
    private static final String TRANSACTION_TABLE_CREATE = "CREATE TABLE TblTransaction ( "
            + "_id integer primary key autoincrement, "
            + "Transaction_id integer not null, "
            + "Transaction_user_uno integer not null, "
            + "Transaction_type integer not null, "
            + "Transaction_has_signature integer,"
            + "Transaction_text text,"
            + "Transaction_signature TEXT);";

    private static final String GENERALClASS_TABLE_CREATE = "CREATE TABLE TblGeneralCLass ( "
            + "_id integer primary key autoincrement, "
            + "GeneralClass_Uno integer not null, "
            + "GeneralClass_Name text not null, "
            + "GeneralClass_TypeUno integer not null, "
            + "GeneralClass_Data2 text);";

    private static final String DEVICE_TABLE_CREATE = "CREATE TABLE TblDevice ( "
            + "_id integer primary key autoincrement, "
            + "Device_Uno integer not null, "
            + "Device_Name text);";

    private static final String APPLICATION_TABLE_CREATE = "CREATE TABLE TblApplication ( "
            + "_id integer primary key autoincrement, "
            + "Application_Uno integer not null, "
            + "Application_Server_Url text, "
            + "Application_Name text);";

    private static final String CUSTOMER_TABLE_CREATE = "CREATE TABLE TblCustomer ( "
            + "_id integer primary key autoincrement, "
            + "Customer_Uno integer not null, "
            + "Customer_App_Uno integer not null, "
            + "Customer_Name text);";

    private static final String VEHICLE_TABLE_CREATE = "CREATE TABLE TblVehicle ( "
            + "_id integer primary key autoincrement, "
            + "Vehicle_Uno integer not null, "
            + "Vehicle_App_Uno integer not null, "
            + "Vehicle_Cus_Uno integer not null, "
            + "Vehicle_Device_Id text , "
            + "Vehicle_Board_Id text , "
            + "Vehicle_Name text);";

    private static final String INPUT_CONNECTION_TABLE_CREATE = "CREATE TABLE TblInputConnection ( "
            + "_id integer primary key autoincrement, "
            + "Input_connection_uno integer not null, "
            + "Input_connection_type integer not null, "
            + "Input_connection_mandatory integer not null, "
            + "Input_connection_item_Name text );";

    private static final String CHECK_LIST_TABLE_CREATE = "CREATE TABLE TblCheckList ( "
            + "_id integer primary key autoincrement, "
            + "Check_list_uno integer not null, "
            + "Check_list_type integer not null, "
            + "Check_list_mandatory integer not null, "
            + "Check_list_item_Name text );";

    /**
     * Shared handle set by openDatabase or getDatabase; it is null until one of them runs.
     */
    SQLiteDatabase db;
    /**
     * Kept for getSystemService in notifySound and for the database path in copyDatabase.
     */
    Context ctx;
    /**
     * Created on the first notifySound call and kept; soundId holds the sample it loaded.
     */
    SoundPool spool;
    int soundId;

    /**
     * Does not open or create the database; that waits for the first get...Database call.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates all eight tables; runs when the database file does not exist yet, and again from
        // onUpgrade after the drops.
        db.execSQL(TRANSACTION_TABLE_CREATE);
        db.execSQL(DEVICE_TABLE_CREATE);
        db.execSQL(APPLICATION_TABLE_CREATE);
        db.execSQL(CUSTOMER_TABLE_CREATE);
        db.execSQL(VEHICLE_TABLE_CREATE);
        db.execSQL(GENERALClASS_TABLE_CREATE);
        db.execSQL(INPUT_CONNECTION_TABLE_CREATE);
        db.execSQL(CHECK_LIST_TABLE_CREATE);
    }

    /**
     * Must run before the methods that use the db field, and again after any method that closes
     * the helper's database.
     */
    public void openDatabase() {
        db = getWritableDatabase();
    }

    /**
     * Assumes db was set by openDatabase or getDatabase first.
     */
    public void closeDatabase() {
        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * Like openDatabase, but also returns the handle, so the caller and this helper share one
     * connection.
     */
    public SQLiteDatabase getDatabase() {
        db = getWritableDatabase();
        return db;
    }

    /**
     * Inserts one row inside a transaction: if insertOrThrow throws, setTransactionSuccessful is
     * skipped, endTransaction rolls the insert back, and the exception reaches the caller.
     */
    public void insertData(String TableName, ContentValues cv) {
        db.beginTransaction();
        try {
            db.insertOrThrow(TableName, null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads every check-list row into a CheckList; an empty table gives an empty list, and a row
     * that throws while being read is printed and left out while the rest still load.
     */
    public ArrayList<CheckList> getAllCheckList() {
        ArrayList<CheckList> vCheckLists = new ArrayList<>();
        CheckList mCheckList;
        String query = "SELECT * FROM " + TBL_CHECK_LIST;
        Cursor mCursor = db.rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {

            do {
                try {
                    mCheckList = new CheckList();
                    // Columns are found by name, so their order in the table does not matter; the
                    // mandatory flag stays the integer it was stored as.
                    mCheckList.setItemUno(mCursor.getInt(mCursor.getColumnIndex(CHECK_LIST_UNO)));
                    mCheckList.setItemName(mCursor.getString(mCursor.getColumnIndex(CHECK_LIST_ITEM_NAME)));
                    mCheckList.setType(mCursor.getInt(mCursor.getColumnIndex(CHECK_LIST_TYPE)));
                    mCheckList.setIsMandatory(mCursor.getInt(mCursor.getColumnIndex(CHECK_LIST_MANDATORY_REMARK)));
                    vCheckLists.add(mCheckList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        return vCheckLists;
    }

    /**
     * Same mapping as getAllCheckList but from TblInputConnection, so both lists come back as
     * CheckList objects and nothing in the type tells them apart.
     */
    public ArrayList<CheckList> getAllInputConnection() {
        ArrayList<CheckList> vInputConnection = new ArrayList<>();
        CheckList mCheckList;
        String query = "SELECT * FROM " + TBL_INPUT_CONNECTIONS;
        Cursor mCursor = db.rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {

            do {
                try {

                    mCheckList = new CheckList();
                    mCheckList.setItemUno(mCursor.getInt(mCursor.getColumnIndex(INPUT_CONNECTION_UNO)));
                    mCheckList.setItemName(mCursor.getString(mCursor.getColumnIndex(INPUT_CONNECTION_NAME)));
                    mCheckList.setType(mCursor.getInt(mCursor.getColumnIndex(INPUT_CONNECTION_TYPE)));
                    mCheckList.setIsMandatory(mCursor.getInt(mCursor.getColumnIndex(INPUT_CONNECTION_MANDATORY_REMARK)));
                    vInputConnection.add(mCheckList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        return vInputConnection;
    }

    /**
     * Builds one Vehicle per row; the constructor takes the name before the device and board ids,
     * which is not the table's column order.
     */
    public ArrayList<Vehicle> getVehicles() {
        ArrayList<Vehicle> vTypes = new ArrayList<>();
        String query = "SELECT * FROM " + TBL_VEHICLE;
        Cursor mCursor = db.rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {

            do {
                try {
                    Vehicle vehicle = new Vehicle(mCursor.getInt(mCursor.getColumnIndex(VEHICLE_UNO)),
                            mCursor.getInt(mCursor.getColumnIndex(VEHICLE_APP_UNO)),
                            mCursor.getInt(mCursor.getColumnIndex(VEHICLE_CUS_UNO)),
                            mCursor.getString(mCursor.getColumnIndex(VEHICLE_NAME)),
                            mCursor.getString(mCursor.getColumnIndex(VEHICLE_DEVICE_ID)),
                            mCursor.getString(mCursor.getColumnIndex(VEHICLE_BOARD_ID)));

                    vTypes.add(vehicle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        return vTypes;
    }

    /**
     * Customers come back as GeneralClass: value is the customer uno, value2 the application uno,
     * data1 the name.
     */
    public ArrayList<GeneralClass> getCustomers() {
        ArrayList<GeneralClass> vTypes = new ArrayList<>();

        String query = "SELECT * FROM " + TBL_CUSTOMER;

        Cursor mCursor = db.rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {

            do {
                try {
                    GeneralClass gClass = new GeneralClass();
                    gClass.value = mCursor.getInt(mCursor.getColumnIndex(CUSTOMER_UNO));
                    gClass.value2 = mCursor.getInt(mCursor.getColumnIndex(CUSTOMER_APP_UNO));
                    gClass.data1 = mCursor.getString(mCursor.getColumnIndex(CUSTOMER_NAME));
                    vTypes.add(gClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        return vTypes;
    }

    /**
     * Applications map to GeneralClass with value as the uno, data1 the name and data2 the server
     * URL.
     */
    public ArrayList<GeneralClass> getApps() {
        ArrayList<GeneralClass> vTypes = new ArrayList<>();
        String query = "SELECT * FROM " + TBL_APPLICATION;

        Cursor mCursor = db.rawQuery(query, null);

        if (mCursor != null && mCursor.moveToFirst()) {

            do {
                try {
                    GeneralClass gClass = new GeneralClass();
                    gClass.value = mCursor.getInt(mCursor.getColumnIndex(APPLICATION_UNO));
                    gClass.data2 = mCursor.getString(mCursor.getColumnIndex(APPLICATION_SERVER_URL));
                    gClass.data1 = mCursor.getString(mCursor.getColumnIndex(APPLICATION_NAME));
                    vTypes.add(gClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        return vTypes;
    }

    /**
     * Returns only the general-class rows of one kind: masterType 3 builds ... WHERE
     * GeneralClass_TypeUno=3. value gets the uno, data1 the name and data2 the extra text.
     */
    public ArrayList<GeneralClass> getMasters(int masterType) {
        ArrayList<GeneralClass> vTypes = new ArrayList<>();
        String query = "SELECT * FROM " + TBL_GENERALCLASS + " WHERE " + GENERALCLASS_TYPE_UNO + "=" + masterType;
        Cursor mCursor = db.rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {

            do {
                try {
                    GeneralClass gClass = new GeneralClass();
                    gClass.value = mCursor.getInt(mCursor.getColumnIndex(GENERALCLASS_UNO));
                    gClass.data1 = mCursor.getString(mCursor.getColumnIndex(GENERALCLASS_NAME));
                    gClass.data2 = mCursor.getString(mCursor.getColumnIndex(GENERALCLASS_DATA2));
                    vTypes.add(gClass);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        return vTypes;
    }

    /**
     * Devices fill only value and data1; the other GeneralClass fields keep their defaults.
     */
    public ArrayList<GeneralClass> getDevices() {
        ArrayList<GeneralClass> vTypes = new ArrayList<>();
        String query = "SELECT * FROM " + TBL_DEVICE;
        Cursor mCursor = db.rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {

            do {
                try {
                    GeneralClass gClass = new GeneralClass();
                    gClass.value = mCursor.getInt(mCursor.getColumnIndex(DEVICE_UNO));
                    gClass.data1 = mCursor.getString(mCursor.getColumnIndex(DEVICE_NAME));
                    vTypes.add(gClass);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        return vTypes;
    }

    /**
     * Deletes every row of the named table; the name is pasted into the SQL, so it must be an
     * existing table name.
     */
    public void clearTable(String tablename) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from " + tablename);
        // This is the helper's cached database, the same object openDatabase stores in db, so
        // closing it means openDatabase must run again before the field-based methods.
        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * Empties every table except TblTransaction, then clears the app's master-data-loaded flag so
     * the data is fetched again; if any step throws first, the exception is printed and the flag
     * keeps its value.
     */
    public void clearAllMasterTables() {
        try {

            SQLiteDatabase db = getWritableDatabase();
            db.execSQL("delete from " + TBL_VEHICLE);
            db.execSQL("delete from " + TBL_CHECK_LIST);
            db.execSQL("delete from " + TBL_INPUT_CONNECTIONS);
            db.execSQL("delete from " + TBL_VEHICLE);
            db.execSQL("delete from " + TBL_CUSTOMER);
            db.execSQL("delete from " + TBL_APPLICATION);
            db.execSQL("delete from " + TBL_DEVICE);
            db.execSQL("delete from " + TBL_GENERALCLASS);
            Log.e(DbHelper.class.getName(), "cleared Database");
            if (db.isOpen()) {
                db.close();
            }
            FieldManApp.setMasterDataLoaded(false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Deletes every row whose Transaction_id equals transid, for all users; 42 gives the clause
     * Transaction_id=42. Does nothing while db is null, and a failed delete is only printed.
     */
    public void removeTrans(int transid, int trnType) {
        if (db != null) {
            try {
                db.delete(TBL_TRANSACTION, TRANSACTION_ID + "=" + transid, null);
                Log.i("Dbhelper", "Removed Transaction ID--> " + transid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * transid is pasted right after IN, so it must be a bracketed list such as (3,7,9), giving
     * Transaction_id IN (3,7,9).
     */
    public void removeTransMultiple(String transid, int trnType) {
        if (db != null) {
            try {
                db.delete(TBL_TRANSACTION, TRANSACTION_ID + " IN " + transid, null);
                Log.i("Dbhelper", "Removed Transaction ID--> " + transid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists every stored transaction of one user, reading id, type, text, signature flag and
     * signature into each Transaction; a row that fails to read is printed and skipped.
     */
    public List<Transaction> getAllTrans(int UserUno) {
        List<Transaction> trans = new ArrayList<>();
        Cursor mCursor;
        String query;
        // a connection of its own: closing it leaves the helper's shared database open for its other users
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getReadableDatabase().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        query = "SELECT * FROM " + TBL_TRANSACTION + " WHERE " + TRANSACTION_USER_UNO + "=" + UserUno;
        mCursor = db.rawQuery(query, null);
        if (mCursor != null && mCursor.moveToFirst()) {

            do {
                try {
                    trans.add(new Transaction(mCursor.getInt(mCursor.getColumnIndex(TRANSACTION_ID)),
                            mCursor.getInt(mCursor.getColumnIndex(TRANSACTION_TYPE)),
                            mCursor.getString(mCursor.getColumnIndex(TRANSACTION_TEXT)),
                            mCursor.getInt(mCursor.getColumnIndex(TRANSACTION_HAS_SIGNATURE)),
                            mCursor.getString(mCursor.getColumnIndex(TRANSACTION_SIGNATURE))));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return trans;
    }

    /**
     * Picks the filter from type. 0 keeps all types and filters on the signature flag; the
     * ImageUpload value filters on type only, ignoring hasSignature; any other type filters on
     * both. For user 7, type 0, hasSignature 1 and limit 5, the query ends WHERE
     * Transaction_user_uno= 7 AND Transaction_has_signature=1 LIMIT 5.
     */
    public List<Transaction> getAllTransOnType(int UserUno, int type, int limit, int hasSignature) {
        List<Transaction> trans = new ArrayList<>();

        Cursor mCursor;
        String query;
        if (type == 0) {
            query = "SELECT * FROM " + TBL_TRANSACTION + " WHERE " + TRANSACTION_USER_UNO + "= " + UserUno
                    + " AND " + TRANSACTION_HAS_SIGNATURE + "=" + hasSignature;
        } else {
            if (type == TransactionType.ImageUpload.getValue()) {
                query = "SELECT * FROM " + TBL_TRANSACTION + " WHERE " + TRANSACTION_USER_UNO + "=" + UserUno
                        + " AND " + TRANSACTION_TYPE + "=" + type;
            } else {
                query = "SELECT * FROM " + TBL_TRANSACTION + " WHERE " + TRANSACTION_USER_UNO + "=" + UserUno
                        + " AND " + TRANSACTION_TYPE + "=" + type
                        + " AND " + TRANSACTION_HAS_SIGNATURE + "=" + hasSignature;
            }
        }

        // Zero means no cap; any other value is appended as it is.
        if (limit != 0) {
            query += " LIMIT " + limit;
        }

        // getReadableDatabase serves only to find the file path, though it first creates or
        // upgrades the database if needed; this read-only connection is separate from the helper's
        // and is closed below.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getReadableDatabase().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        mCursor = db.rawQuery(query, null);

        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                try {
                    trans.add(new Transaction(mCursor.getInt(mCursor.getColumnIndex(TRANSACTION_ID)),
                            mCursor.getInt(mCursor.getColumnIndex(TRANSACTION_TYPE)),
                            mCursor.getString(mCursor.getColumnIndex(TRANSACTION_TEXT)),
                            mCursor.getInt(mCursor.getColumnIndex(TRANSACTION_HAS_SIGNATURE)),
                            mCursor.getString(mCursor.getColumnIndex(TRANSACTION_SIGNATURE))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        if (db.isOpen()) {
            db.close();
        }
        return trans;
    }

    /**
     * Rewrites user, id, type and text on every row with this Transaction_id, whatever its user;
     * the signature columns keep their values, and nothing is inserted when no row matches.
     */
    public void updateInventory(int userUno, int tranId, int tranType, String transCmd) {
        ContentValues cv;
        SQLiteDatabase db = getWritableDatabase();
        cv = new ContentValues();
        cv.put(DbHelper.TRANSACTION_USER_UNO, userUno);
        cv.put(DbHelper.TRANSACTION_ID, tranId);
        cv.put(DbHelper.TRANSACTION_TYPE, tranType);
        cv.put(DbHelper.TRANSACTION_TEXT, transCmd);
        // tranId goes in as a bound argument for the ? placeholder instead of being pasted into
        // the clause.
        String[] whereArgs = new String[]{Long.toString(tranId)};
        db.update(TBL_TRANSACTION, cv, DbHelper.TRANSACTION_ID + " =?", whereArgs);
        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * Sets the signature flag and text on one user's transaction and returns the number of rows
     * matched, so 0 means no such transaction exists.
     */
    public int updateSignatureStatus(int userUno, int tranId, boolean status, String signature) {
        ContentValues cv;
        SQLiteDatabase db = getWritableDatabase();
        cv = new ContentValues();
        cv.put(DbHelper.TRANSACTION_HAS_SIGNATURE, status);
        cv.put(DbHelper.TRANSACTION_SIGNATURE, signature);
        String[] whereArgs = new String[]{Long.toString(tranId), String.valueOf(userUno)};
        int total = db.update(TBL_TRANSACTION, cv, DbHelper.TRANSACTION_ID + " =? AND " + DbHelper.TRANSACTION_USER_UNO + " =?", whereArgs);
        if (db.isOpen()) {
            db.close();
        }
        return total;
    }


    /**
     * Discards everything instead of migrating: all eight tables are dropped, the master-data flag
     * is cleared so the app reloads that data, and onCreate rebuilds them empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("tag", "DB Upgrade");
        db.execSQL("DROP TABLE IF EXISTS " + TBL_TRANSACTION);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_CUSTOMER);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_APPLICATION);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_DEVICE);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_VEHICLE);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_GENERALCLASS);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_INPUT_CONNECTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_CHECK_LIST);
        FieldManApp.setMasterDataLoaded(false);
        onCreate(db);
    }

    /**
     * Plays at the music stream's current level as a fraction of its maximum; level 6 of 15 gives
     * 0.4 on both channels.
     */
    public void notifySound() {

        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        final float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (spool == null) { // one pool for the helper's life; the sound plays once it is loaded
            spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            spool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // The listener keeps the volume worked out on the first call; later calls play
                    // through the else branch with their own volume.
                    soundPool.play(sampleId, volume, volume, 1, 0, 1.0f);
                }
            });
            // load returns at once; the sound is heard only when onLoadComplete fires.
            soundId = spool.load(ctx, R.raw.notification_sound, 1);
        } else
            spool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    // Copies the database file to a FieldMan folder on external storage.
    public void copyDatabase() {
        Log.d("testing", " testing db path ");
        File f = new File(ctx.getDatabasePath(DATABASE_NAME).getPath());
        OutputStream myOutput = null;
        InputStream myInput = null;
        Log.d("testing", " testing db path " + ctx.getDatabasePath(DATABASE_NAME).getPath());
        Log.d("testing", " testing db exist " + f.exists());
        // With no database file nothing happens; otherwise the file goes to FieldMan/FieldMan
        // under external storage, replacing any earlier copy.
        if (f.exists()) {
            try {

                File directory = new File(Environment.getExternalStorageDirectory().getPath() + "/FieldMan");
                if (!directory.exists()) {
                    // mkdir makes only this last folder level; if the folder still does not exist,
                    // the FileOutputStream constructor throws and the catch below ends the copy.
                    directory.mkdir();
                }


                String outFileName = directory.getAbsolutePath() + "/" + DATABASE_NAME;
                myOutput = new FileOutputStream(outFileName);
                myInput = new FileInputStream(f.getPath());
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop; each pass writes only the
                // bytes just read, so the last short chunk is not padded.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the copy succeeded; errors while closing are printed, not
                // thrown.
                try {
                    if (myOutput != null) {
                        myOutput.close();
                    }
                    if (myInput != null) {
                        myInput.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}

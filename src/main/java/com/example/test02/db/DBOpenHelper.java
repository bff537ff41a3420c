/*
 * Keeps the app's local SQLite store: a process-wide helper and writable database handle for the
 * current user's login state, tolerance settings, measurement settings and saved colour records.
 * getInstance must run first, because it opens the database and stores it in the static db field
 * that every other method uses. Nearly every query is scoped by MainActivity.g_curUser. Tolerance
 * and config rows are read into passed model objects and written back as one row per user. Colour
 * rows hold spectrum blobs plus cached XYZ values, and callers read them through paging methods
 * that fill parallel output lists.
 */
package com.example.test02.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.example.test02.MainActivity;
import com.example.test02.models.Color;
import com.example.test02.models.Config;
import com.example.test02.models.ConfigTolerance;
import com.example.test02.utils.Enums;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Schema creation and upgrades run through the SQLiteOpenHelper callbacks, while all data access
 * goes through the static db handle, not through getWritableDatabase on each call.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * Set together with db inside getInstance and cleared together with it by Close.
     */
    private static DBOpenHelper instance = null;
    /**
     * Shared by every data method; it stays null until getInstance has run and again after Close.
     */
    private static SQLiteDatabase db = null;

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value here
     * makes it call onUpgrade with the stored version as oldVersion.
     */
    private final static int DB_VERSION = 12;

    /**
     * Largest difference in XYZ vector length for a stored colour to count as similar in
     * filterColors; it is written into the SQL text as "5.0".
     */
    static final float similar_color_delta=5;

    /*升级日志
    历次的升级代码都保留在程序中,通过onUpgrade的判断来控制。
    缺点是代码不精简
    优点是无论用户跳跃了多少个版本，都可以正确地升级到最新版本。
    */

    private DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Private, so getInstance is the only place a helper is built.
        super(context, name, factory, version);
    }

    /**
     * The first check skips locking once the helper exists; the second, inside the lock, stops two
     * threads that both saw null from each building a helper.
     */
    public static DBOpenHelper getInstance()
    {
        if(instance==null) {
            synchronized (DBOpenHelper.class) {
                if (instance == null) {
                    // Uses the main activity as context, so MainActivity.g_mainActivity must be
                    // set before the first call.
                    instance = new DBOpenHelper(MainActivity.g_mainActivity, "users.db", null, DB_VERSION);
                    // Opening the database here runs onCreate on a new file or onUpgrade on an
                    // older one, before any data method can use db.
                    db = instance.getWritableDatabase();
                    Log.i("DB", String.valueOf(db.getVersion()));
                }
            }
        }
        return instance;
    }
        /**
         * Closes the database and then the helper, and nulls both so the next getInstance builds a
         * new helper and reopens the file.
         */
        public static void Close(){
            if(db!=null){
                db.close();
                db=null;
            }
            if(instance!=null){
                instance.close();
                instance=null;
            }
            }

   /**
    * Only one branch of the else-if chain runs, so each branch repeats every step needed from its
    * range of versions up to 12. For example, oldVersion 6 falls into the "< 7" branch, which adds
    * x, y, z, sqrtxyz and favorite to color, grabidx to user, and the two second-light columns to
    * config.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

       // From version 1, only the user table exists, so its three counter columns are added and
       // the other three tables are created with their full current layout.
       if (oldVersion < 2) {
           //升级到V2,添加标样，测色，取色计数器，添加容差，设置,色彩库
           db.execSQL("alter table user add column standardidx integer default 0");
           db.execSQL("alter table user add column valueidx integer default 0");
           db.execSQL("alter table user add column grabidx integer default 0");

           db.execSQL("create table tolerance(userphone varchar(20) primary key,l_01 real,l_01_desc varchar(20),l_02_desc varchar(20),l_03_desc varchar(20),a_01 real,a_01_desc varchar(20),a_02_desc varchar(20),a_03_desc varchar(20),b_01 real,b_01_desc varchar(20),b_02_desc varchar(20),b_03_desc varchar(20),c_01 real,c_01_desc varchar(20),c_02_desc varchar(20),c_03_desc varchar(20),h_01 real,h_01_desc varchar(20),h_02_desc varchar(20),h_03_desc varchar(20),cie_ab_01 real,cie_ab_01_desc varchar(20),cie_ab_02_desc varchar(20),cie_cmc_01 real,cie_cmc_01_desc varchar(20),cie_cmc_02_desc varchar(20),cie_00_01 real,cie_00_01_desc varchar(20),cie_00_02_desc varchar(20),cie_94_01 real,cie_94_01_desc varchar(20),cie_94_02_desc varchar(20))");
           db.execSQL("create table config(userphone varchar(20) primary key,colorspace integer,colormethod integer,lightsource integer default 5,lightangle integer default 1,lightsource_2 integer default 0,lightangle_2 integer default 0)");
           db.execSQL("create table color(userphone varchar(20),id varchar(36) primary key,name varchar(20),spectrumes blob,parentid varchar(36) default null,type integer default 1,favorite integer default 0,x real default 0.00,y real default 0.00,z real default 0.00,sqrtxyz real default 0.00,timestamp integer,sampleidx integer default 0)");
           db.execSQL(sql_index_parentid);
           db.execSQL(sql_index_timestamp);

       } else if (oldVersion < 3) {
           // Version 2 already has tolerance, so that table is left alone; config and color are
           // created here with their current columns.
           db.execSQL("alter table user add column standardidx integer default 0");
           db.execSQL("alter table user add column valueidx integer default 0");
           db.execSQL("alter table user add column grabidx integer default 0");

           db.execSQL("create table config(userphone varchar(20) primary key,colorspace integer,colormethod integer,lightsource integer default 5,lightangle integer default 1,lightsource_2 integer default 0,lightangle_2 integer default 0)");
           db.execSQL("create table color(userphone varchar(20),id varchar(36) primary key,name varchar(20),spectrumes blob,parentid varchar(36) default null,type integer default 1,favorite integer default 0,x real default 0.00,y real default 0.00,z real default 0.00,sqrtxyz real default 0.00,timestamp integer,sampleidx integer default 0)");
           db.execSQL(sql_index_parentid);
           db.execSQL(sql_index_timestamp);

       } else if (oldVersion < 4) {
           // Version 3 has config without the second light source and angle, and has no color
           // table yet.
           db.execSQL("alter table user add column standardidx integer default 0");
           db.execSQL("alter table user add column valueidx integer default 0");
           db.execSQL("alter table user add column grabidx integer default 0");

           db.execSQL("alter table config add column lightsource_2 integer default 0");
           db.execSQL("alter table config add column lightangle_2 integer default 0");

           db.execSQL("create table color(userphone varchar(20),id varchar(36) primary key,name varchar(20),spectrumes blob,parentid varchar(36) default null,type integer default 1,favorite integer default 0,x real default 0.00,y real default 0.00,z real default 0.00,sqrtxyz real default 0.00,timestamp integer,sampleidx integer default 0)");
           db.execSQL(sql_index_parentid);
           db.execSQL(sql_index_timestamp);

       } else if (oldVersion < 5) {
           // Version 4 already has the standardidx and valueidx counters and the color table with
           // sampleidx, so only the later columns and the two indexes are added.
           db.execSQL("alter table color add column x real default 0.00");
           db.execSQL("alter table color add column y real default 0.00");
           db.execSQL("alter table color add column z real default 0.00");
           db.execSQL("alter table color add column sqrtxyz real default 0.00");
           db.execSQL("alter table color add column favorite integer default 0");

           db.execSQL("alter table user add column grabidx integer default 0");

           db.execSQL("alter table config add column lightsource_2 integer default 0");
           db.execSQL("alter table config add column lightangle_2 integer default 0");

           db.execSQL(sql_index_parentid);
           db.execSQL(sql_index_timestamp);


       } else if (oldVersion < 7) {
           // Covers both 5 and 6; the indexes already exist, so only the columns are added.
           db.execSQL("alter table color add column x real default 0.00");
           db.execSQL("alter table color add column y real default 0.00");
           db.execSQL("alter table color add column z real default 0.00");
           db.execSQL("alter table color add column sqrtxyz real default 0.00");
           db.execSQL("alter table color add column favorite integer default 0");

           db.execSQL("alter table user add column grabidx integer default 0");

           db.execSQL("alter table config add column lightsource_2 integer default 0");
           db.execSQL("alter table config add column lightangle_2 integer default 0");

       } else if (oldVersion < 8) {
           // Version 7 already has x, y and z on color.
           db.execSQL("alter table color add column sqrtxyz real default 0.00");
           db.execSQL("alter table color add column favorite integer default 0");

           db.execSQL("alter table user add column grabidx integer default 0");

           db.execSQL("alter table config add column lightsource_2 integer default 0");
           db.execSQL("alter table config add column lightangle_2 integer default 0");
       } else if (oldVersion < 9) {
           // From version 8 onward, sqrtxyz exists, and saveColor fills it.
           db.execSQL("alter table color add column favorite integer default 0");

           db.execSQL("alter table user add column grabidx integer default 0");

           db.execSQL("alter table config add column lightsource_2 integer default 0");
           db.execSQL("alter table config add column lightangle_2 integer default 0");

        } else if (oldVersion < 11) {
           // Covers both 9 and 10; favorite is already on color.
           db.execSQL("alter table user add column grabidx integer default 0");

           db.execSQL("alter table config add column lightsource_2 integer default 0");
           db.execSQL("alter table config add column lightangle_2 integer default 0");

       } else if (oldVersion < 12) {
           // Version 11 lacks only the second light source and angle columns on config.
           db.execSQL("alter table config add column lightsource_2 integer default 0");
           db.execSQL("alter table config add column lightangle_2 integer default 0");

       }
    }

    /**
     * Runs only when the file has no tables yet and builds the version 12 layout directly, so
     * onUpgrade is not called for a new install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //创建表: USER
        db.execSQL("create table user(username varchar(20),phone varchar(20) primary key,password varchar(20),age integer,state integer,valueidx integer default 0,grabidx integer default 0,standardidx integer default 0)");

        //创建表误差设置
        db.execSQL("create table tolerance(userphone varchar(20) primary key,l_01 real,l_01_desc varchar(20),l_02_desc varchar(20),l_03_desc varchar(20),a_01 real,a_01_desc varchar(20),a_02_desc varchar(20),a_03_desc varchar(20),b_01 real,b_01_desc varchar(20),b_02_desc varchar(20),b_03_desc varchar(20),c_01 real,c_01_desc varchar(20),c_02_desc varchar(20),c_03_desc varchar(20),h_01 real,h_01_desc varchar(20),h_02_desc varchar(20),h_03_desc varchar(20),cie_ab_01 real,cie_ab_01_desc varchar(20),cie_ab_02_desc varchar(20),cie_cmc_01 real,cie_cmc_01_desc varchar(20),cie_cmc_02_desc varchar(20),cie_00_01 real,cie_00_01_desc varchar(20),cie_00_02_desc varchar(20),cie_94_01 real,cie_94_01_desc varchar(20),cie_94_02_desc varchar(20))");
        //创建表设置
        db.execSQL("create table config(userphone varchar(20) primary key,colorspace integer,colormethod integer,lightsource integer default 5,lightangle integer default 1,lightsource_2 integer default 0,lightangle_2 integer default 0)");
        //创建表色库
        db.execSQL("create table color(userphone varchar(20),id varchar(36) primary key,name varchar(20),spectrumes blob,parentid varchar(36) default null,type integer default 1,favorite integer default 0,x real default 0.00,y real default 0.00,z real default 0.00,sqrtxyz real default 0.00,timestamp integer,sampleidx integer default 0)");

        // Index the columns that getColors filters and sorts on: parentid for the samples of one
        // standard, and timestamp for newest-first paging.
        db.execSQL(sql_index_parentid);
        db.execSQL(sql_index_timestamp);

    }
    /**
     * Instance fields are set in the constructor after super returns, and getWritableDatabase runs
     * only after that, so both strings are set before onCreate or onUpgrade uses them.
     */
    final String sql_index_parentid="create index idx_parentid on color (parentid)";
    final String sql_index_timestamp="create index idx_timestamp on color (timestamp)";

    /**
     * Kept as text because SQLiteDatabase.query takes its limit as a String; getColors uses it
     * when records is null.
     */
    final String record_limit="10";

    /**
     * Goes through all user rows in the order SQLite returns them and returns the phone of the
     * first row with state 1, or null if no row has that state.
     */
    public String UserState(){
        Cursor cursor=db.query("user", new String[]{"phone","state"}, null, null, null, null, null);
        String ret=null;
        while(cursor.moveToNext()){
            String phone=cursor.getString(cursor.getColumnIndex("phone"));
            int state=cursor.getInt(cursor.getColumnIndex("state"));
            Log.i("Mainactivity","result: phone="+phone+" state: "+state);
            // Rows created by getName or LoginSuccess have a null state, which getInt reads as 0
            // here, so they never count as logged in.
            if(state==1){
                ret=phone;
                break;
            }
        }
        cursor.close();
        return ret;
    }
    /**
     * Makes sure a row exists and then marks it logged in; other rows keep their state, so
     * UserState returns whichever state-1 row it meets first.
     */
    public void LoginSuccess(String phone){
        // With no row, the following update would change nothing, so a user seen for the first
        // time is inserted here with only the phone set.
        db.execSQL("insert or ignore into user (phone) values (?)",new Object[]{phone});
        String sql_update="update user set state=1 where phone=?";
        db.execSQL(sql_update,new Object[]{phone});
    }
    /**
     * Sets state 0 for this phone; if there is no row for it, the statement changes nothing.
     */
    public void Logout(String phone)
    {
        String sql_0="update user set state=0 where phone=?";
        db.execSQL(sql_0,new Object[]{phone});
    }

    /**
     * userphone is the primary key, so the loop runs at most once; if the current user has no row,
     * every field of c keeps its previous value.
     */
    public void initTolerance(ConfigTolerance c)
    {
        // Every column is fetched because each field is then looked up by column name.
        final Cursor cursor=db.query("tolerance", null, "userphone=?", new String[]{MainActivity.g_curUser}, null, null, null);
        while(cursor.moveToNext()){
            float v=cursor.getFloat(cursor.getColumnIndex("l_01"));
            String desc1=cursor.getString(cursor.getColumnIndex("l_01_desc"));
            String desc2=cursor.getString(cursor.getColumnIndex("l_02_desc"));
            String desc3=cursor.getString(cursor.getColumnIndex("l_03_desc"));
            c._labL_01=v;
            c._labL_01_01=desc1;
            c._labL_02_02=desc2;
            c._labL_03_03=desc3;
            v=cursor.getFloat(cursor.getColumnIndex("a_01"));
            desc1=cursor.getString(cursor.getColumnIndex("a_01_desc"));
            desc2=cursor.getString(cursor.getColumnIndex("a_02_desc"));
            desc3=cursor.getString(cursor.getColumnIndex("a_03_desc"));
            c._laba_01=v;
            c._laba_01_01=desc1;
            c._laba_02_02=desc2;
            c._laba_03_03=desc3;
            v=cursor.getFloat(cursor.getColumnIndex("b_01"));
            desc1=cursor.getString(cursor.getColumnIndex("b_01_desc"));
            desc2=cursor.getString(cursor.getColumnIndex("b_02_desc"));
            desc3=cursor.getString(cursor.getColumnIndex("b_03_desc"));
            c._labb_01=v;
            c._labb_01_01=desc1;
            c._labb_02_02=desc2;
            c._labb_03_03=desc3;
            v=cursor.getFloat(cursor.getColumnIndex("c_01"));
            desc1=cursor.getString(cursor.getColumnIndex("c_01_desc"));
            desc2=cursor.getString(cursor.getColumnIndex("c_02_desc"));
            desc3=cursor.getString(cursor.getColumnIndex("c_03_desc"));
            c._labC_01=v;
            c._labC_01_01=desc1;
            c._labC_02_02=desc2;
            c._labC_03_03=desc3;
            v=cursor.getFloat(cursor.getColumnIndex("h_01"));
            desc1=cursor.getString(cursor.getColumnIndex("h_01_desc"));
            desc2=cursor.getString(cursor.getColumnIndex("h_02_desc"));
            desc3=cursor.getString(cursor.getColumnIndex("h_03_desc"));
            c._labH_01=v;
            c._labH_01_01=desc1;
            c._labH_02_02=desc2;
            c._labH_03_03=desc3;

            // Each of the four CIE difference methods has one value column and two description
            // columns, while L, a, b, C and H each have one value and three descriptions.
            v=cursor.getFloat(cursor.getColumnIndex("cie_ab_01"));
            desc1=cursor.getString(cursor.getColumnIndex("cie_ab_01_desc"));
            desc2=cursor.getString(cursor.getColumnIndex("cie_ab_02_desc"));
            c._labab_01=v;
            c._labab_01_01=desc1;
            c._labab_02_02=desc2;
            v=cursor.getFloat(cursor.getColumnIndex("cie_cmc_01"));
            desc1=cursor.getString(cursor.getColumnIndex("cie_cmc_01_desc"));
            desc2=cursor.getString(cursor.getColumnIndex("cie_cmc_02_desc"));
            c._labcmc_01=v;
            c._labcmc_01_01=desc1;
            c._labcmc_02_02=desc2;
            v=cursor.getFloat(cursor.getColumnIndex("cie_00_01"));
            desc1=cursor.getString(cursor.getColumnIndex("cie_00_01_desc"));
            desc2=cursor.getString(cursor.getColumnIndex("cie_00_02_desc"));
            c._lab00_01=v;
            c._lab00_01_01=desc1;
            c._lab00_02_02=desc2;
            v=cursor.getFloat(cursor.getColumnIndex("cie_94_01"));
            desc1=cursor.getString(cursor.getColumnIndex("cie_94_01_desc"));
            desc2=cursor.getString(cursor.getColumnIndex("cie_94_02_desc"));
            c._lab94_01=v;
            c._lab94_01_01=desc1;
            c._lab94_02_02=desc2;
            }
        cursor.close();
    }
    /**
     * Writes from the ConfigTolerance singleton, not from a passed object, so callers must change
     * that instance before calling.
     */
    public void updateTolerance(){
        ConfigTolerance c= ConfigTolerance.getInstance();
        ContentValues values=new ContentValues();
        values.put("l_01",c._labL_01);
        values.put("l_01_desc",c._labL_01_01);
        values.put("l_02_desc",c._labL_02_02);
        values.put("l_03_desc",c._labL_03_03);
        values.put("a_01",c._laba_01);
        values.put("a_01_desc",c._laba_01_01);
        values.put("a_02_desc",c._laba_02_02);
        values.put("a_03_desc",c._laba_03_03);
        values.put("b_01",c._labb_01);
        values.put("b_01_desc",c._labb_01_01);
        values.put("b_02_desc",c._labb_02_02);
        values.put("b_03_desc",c._labb_03_03);
        values.put("c_01",c._labC_01);
        values.put("c_01_desc",c._labC_01_01);
        values.put("c_02_desc",c._labC_02_02);
        values.put("c_03_desc",c._labC_03_03);
        values.put("h_01",c._labH_01);
        values.put("h_01_desc",c._labH_01_01);
        values.put("h_02_desc",c._labH_02_02);
        values.put("h_03_desc",c._labH_03_03);
        values.put("cie_ab_01",c._labab_01);
        values.put("cie_ab_01_desc",c._labab_01_01);
        values.put("cie_ab_02_desc",c._labab_02_02);
        values.put("cie_cmc_01",c._labcmc_01);
        values.put("cie_cmc_01_desc",c._labcmc_01_01);
        values.put("cie_cmc_02_desc",c._labcmc_02_02);
        values.put("cie_00_01",c._lab00_01);
        values.put("cie_00_01_desc",c._lab00_01_01);
        values.put("cie_00_02_desc",c._lab00_02_02);
        values.put("cie_94_01",c._lab94_01);
        values.put("cie_94_01_desc",c._lab94_01_01);
        values.put("cie_94_02_desc",c._lab94_02_02);

        // The row is looked up only to choose between update and insert; the row's values are not
        // read.
        final Cursor cursor=db.query("tolerance", null, "userphone=?", new String[]{MainActivity.g_curUser}, null, null, null);
        if(cursor.getCount()>0) {
            db.update("tolerance",values,"userphone=?",new String[] {MainActivity.g_curUser});
        }
        else
        {
            // The key column is added only on the insert path; the update path matches the row by
            // userphone in its where clause.
            values.put("userphone",MainActivity.g_curUser);
            db.insert("tolerance",null,values);
        }
        cursor.close();
    }

    /**
     * Like initTolerance, it reads at most one row, and with no row for the current user c is left
     * unchanged. Each stored integer is turned back into its enum through the matching fromInt.
     */
    public void initConfig(Config c){
        final Cursor cursor=db.query("config", null, "userphone=?", new String[]{MainActivity.g_curUser}, null, null, null);
        while(cursor.moveToNext()){
            Integer cs=cursor.getInt(cursor.getColumnIndex("colorspace"));
            Integer cm=cursor.getInt(cursor.getColumnIndex("colormethod"));
            Integer ls=cursor.getInt(cursor.getColumnIndex("lightsource"));
            Integer la=cursor.getInt(cursor.getColumnIndex("lightangle"));
            Integer ls2=cursor.getInt(cursor.getColumnIndex("lightsource_2"));
            Integer la2=cursor.getInt(cursor.getColumnIndex("lightangle_2"));
            c._colorSpace= Enums.ColorSpace.fromInt(cs);
            c._distanceMethod= Enums.DistanceMethod.fromInt(cm);
            c._lightSource= Enums.LightSource.fromInt(ls);
            c._lightAngle= Enums.LightAngle.fromInt(la);
            c._lightSource_2= Enums.LightSource.fromInt(ls2);
            c._lightAngle_2= Enums.LightAngle.fromInt(la2);
        }
        cursor.close();
    }

    /**
     * Calls getValue on all six enum fields, so none may be null. The row is then updated if it
     * exists, or inserted with the user's phone.
     */
    public void updateConfig(Config config){
        ContentValues values=new ContentValues();
        values.put("colorspace",config._colorSpace.getValue());
        values.put("colormethod",config._distanceMethod.getValue());
        values.put("lightsource",config._lightSource.getValue());
        values.put("lightangle",config._lightAngle.getValue());
        values.put("lightsource_2",config._lightSource_2.getValue());
        values.put("lightangle_2",config._lightAngle_2.getValue());


        // Only getCount is used; with userphone as primary key it is 0 or 1.
        final Cursor cursor=db.query("config", null, "userphone=?", new String[]{MainActivity.g_curUser}, null, null, null);
        if(cursor.getCount()>0) {
            db.update("config", values, "userphone=?", new String[]{MainActivity.g_curUser});
        } else {
            values.put("userphone",MainActivity.g_curUser);
            db.insert("config",null,values);
        }
        cursor.close();
    }




    /**
     * Builds the next default name for a new record by raising a counter and adding its new value,
     * zero-padded to three digits. Value, Standard and Grab use per-user counters in the user
     * table; Sample uses a per-standard counter on the colour row whose id is pid.
     */
    public String getName(Enums.MeterType type, String pid)
    {
        // Returned unchanged, with no number, for any type the branches below do not handle, such
        // as Favorite.
        String ret="试样";
        //计数存于user表, Guest也需有一行
        db.execSQL("insert or ignore into user (phone) values (?)",new Object[]{MainActivity.g_curUser});
        // Read, raise and write back: a stored valueidx of 7 is written as 8, and the name ends in
        // 008.
        if(type== Enums.MeterType.Value){
            final Cursor cursor=db.query("user", null, "phone=?", new String[]{MainActivity.g_curUser}, null, null, null);
            int idx=0;
            if(cursor.moveToNext()) {
                idx=cursor.getInt(cursor.getColumnIndex("valueidx"));
            }
            cursor.close();
            ContentValues values=new ContentValues();
            idx++;
            values.put("valueidx", idx);
            db.update("user",values,"phone=?",new String[] {MainActivity.g_curUser});

            ret="测色";
            // %03d pads but never cuts, so 12 gives 012 and 1000 stays 1000.
            ret+=String.format("%03d",idx);

        }else if(type== Enums.MeterType.Standard){
            final Cursor cursor=db.query("user", null, "phone=?", new String[]{MainActivity.g_curUser}, null, null, null);
            int idx=0;
            if(cursor.moveToNext()) {
                idx=cursor.getInt(cursor.getColumnIndex("standardidx"));
            }
            cursor.close();
            ContentValues values=new ContentValues();
            idx++;
            values.put("standardidx", idx);
            db.update("user",values,"phone=?",new String[] {MainActivity.g_curUser});

            ret="标样";
            ret+=String.format("%03d",idx);

        }else if(type== Enums.MeterType.Sample){
            // The counter lives on the parent colour row, so each standard numbers its samples
            // separately. If no row matches pid, idx starts at 0, the update below changes
            // nothing, and every call returns the 001 name.
            Cursor cursor=db.query("color", null, "userphone=? and id=?", new String[]{MainActivity.g_curUser,pid}, null, null, null);
            int idx=0;
            if(cursor.moveToNext()) {
                idx=cursor.getInt(cursor.getColumnIndex("sampleidx"));
            }
            cursor.close();
            ContentValues values=new ContentValues();
            idx++;
            values.put("sampleidx", idx);
            // Only sampleidx is set, so the rest of the parent row is left unchanged.
            db.update("color",values,"userphone=? and id=?",new String[] {MainActivity.g_curUser,pid});

            ret="试样";
            ret+=String.format("%03d",idx);
        }else if(type== Enums.MeterType.Grab){
            final Cursor cursor=db.query("user", null, "phone=?", new String[]{MainActivity.g_curUser}, null, null, null);
            int idx=0;
            if(cursor.moveToNext()) {
                idx=cursor.getInt(cursor.getColumnIndex("grabidx"));
            }
            cursor.close();
            ContentValues values=new ContentValues();
            idx++;
            values.put("grabidx", idx);
            db.update("user",values,"phone=?",new String[] {MainActivity.g_curUser});

            ret="取色";
            ret+=String.format("%03d",idx);
        }
        return ret;
    }

    /**
     * Inserts the colour or overwrites the current user's row with the same id. favorite and
     * sampleidx are not in the values, so a new row gets their defaults of 0 and an existing row
     * keeps them.
     */
    public void saveColor(Color color){
        ContentValues values=new ContentValues();
        values.put("userphone",MainActivity.g_curUser);
        values.put("id",color._id);
        values.put("name",color._name);
        values.put("spectrumes",color._original_spectrums);
        values.put("parentid",color._parent_id);
        values.put("type",color._type);
        values.put("timestamp",color._timestamp);
        values.put("x",color.getX());
        values.put("y",color.getY());
        values.put("z",color.getZ());
        // Stores the length of the XYZ vector, which filterColors compares against; for X=3, Y=4
        // and Z=12 it is sqrt(9+16+144)=13.
        values.put("sqrtxyz",Math.sqrt(Math.pow(color.getX(),2)+Math.pow(color.getY(),2)+Math.pow(color.getZ(),2)));

        // The lookup decides between update and insert only; its rows are not read.
        final Cursor cursor=db.query("color", null, "userphone=? and id=?", new String[]{MainActivity.g_curUser,color._id}, null, null, null);
        if(cursor.getCount()>0) {
            db.update("color", values, "userphone=? and id=?", new String[]{MainActivity.g_curUser,color._id});
        }
        else
        {
            db.insert("color",null,values);
        }
        cursor.close();
    }

    /**
     * Only the stored row is renamed; the passed Color object keeps its old _name.
     */
    public void updateColorName(Color color, String name){
        ContentValues values=new ContentValues();
        values.put("name",name);
        db.update("color", values, "userphone=? and id=?", new String[]{MainActivity.g_curUser,color._id});
    }

    /**
     * The in-memory flag is flipped first and its new value is written as 1 or 0, so object and
     * row stay in step only if they matched before the call.
     */
    public void favoriteColor(Color color){

        color._favorite=!color._favorite;
        ContentValues values=new ContentValues();
        values.put("favorite",color._favorite?1:0);
        db.update("color", values, "userphone=? and id=?", new String[]{MainActivity.g_curUser,color._id});
    }

    /**
     * Pages back through time: it returns rows strictly older than timestamp, newest first, up to
     * records rows (10 if null), appending one entry per row to each output list. timestamp_new is
     * left holding the oldest timestamp returned, which the caller passes as timestamp for the
     * next page.
     */
    public void getColors(Enums.MeterType type, long timestamp, String pid, String records, List<List<Byte>> sss, List<String> ids, List<String> names, List<Integer> types, List<Integer> favorites, List<Long> timestamps, AtomicLong timestamp_new)
    {
        // Starts at the input value so that a page with no rows leaves it unchanged. For stored
        // timestamps 500, 400 and 300 and an input of 450, rows 400 and 300 come back and it ends
        // at 300.
        timestamp_new.set(timestamp);
        // Only sss is cleared; ids, names, types, favorites and timestamps are appended to, so the
        // caller decides whether to clear them.
        sss.clear();
        Cursor cursor;
        if(type== Enums.MeterType.Standard){
            // Standards are rows whose type has bit 1 set, so a row with several bits set can show
            // up under more than one type.
            cursor=db.query("color", null, "userphone=? and (type & 1) =1 and timestamp<?", new String[]{MainActivity.g_curUser,String.valueOf(timestamp)}, null, null, "timestamp desc", records==null?record_limit:records);
            while(cursor.moveToNext()){
                byte[] blobs=cursor.getBlob(cursor.getColumnIndex("spectrumes"));
                String id=cursor.getString(cursor.getColumnIndex("id"));
                String name=cursor.getString(cursor.getColumnIndex("name"));
                Integer type_find=cursor.getInt(cursor.getColumnIndex("type"));
                Integer fav=cursor.getInt(cursor.getColumnIndex("favorite"));
                List<Byte> ss=new ArrayList<Byte>();
                for(byte b:blobs){
                    ss.add(b);
                }
                sss.add(ss);
                ids.add(id);
                names.add(name);
                types.add(type_find);
                favorites.add(fav);
                long ts = cursor.getLong(cursor.getColumnIndex("timestamp"));
                timestamps.add(ts);

                // Rows arrive in descending timestamp order, so the last one read is the smallest;
                // the comparison gives the same result whatever the order.
                if(timestamp_new.get()>ts)
                    timestamp_new.set(ts);

            }
            cursor.close();

        }else if(type== Enums.MeterType.Sample){
            // Samples need bit 2 and also the parent id of the chosen standard; a null pid matches
            // no row, because parentid=NULL is never true in SQL.
            cursor=db.query("color", null, "userphone=? and (type & 2)=2 and timestamp<? and parentid=?", new String[]{MainActivity.g_curUser,String.valueOf(timestamp),pid}, null, null, "timestamp desc", records==null?record_limit:records);
            while(cursor.moveToNext()){
                byte[] blobs=cursor.getBlob(cursor.getColumnIndex("spectrumes"));
                String id=cursor.getString(cursor.getColumnIndex("id"));
                String name=cursor.getString(cursor.getColumnIndex("name"));
                Integer type_find=cursor.getInt(cursor.getColumnIndex("type"));
                Integer fav=cursor.getInt(cursor.getColumnIndex("favorite"));
                List<Byte> ss=new ArrayList<Byte>();
                for(byte b:blobs){
                    ss.add(b);
                }
                sss.add(ss);
                ids.add(id);
                names.add(name);
                types.add(type_find);
                favorites.add(fav);

                long ts = cursor.getLong(cursor.getColumnIndex("timestamp"));
                timestamps.add(ts);
                if(timestamp_new.get()>ts)
                    timestamp_new.set(ts);
            }
            cursor.close();
        }else if(type== Enums.MeterType.Value){
            // Value measurements cover both type bits 4 and 8.
            cursor=db.query("color", null, "userphone=? and ((type & 4)=4 or (type & 8)=8) and timestamp<?", new String[]{MainActivity.g_curUser,String.valueOf(timestamp)}, null, null, "timestamp desc", records==null?record_limit:records);
            while(cursor.moveToNext()){
                byte[] blobs=cursor.getBlob(cursor.getColumnIndex("spectrumes"));
                String id=cursor.getString(cursor.getColumnIndex("id"));
                String name=cursor.getString(cursor.getColumnIndex("name"));
                Integer type_find=cursor.getInt(cursor.getColumnIndex("type"));
                Integer fav=cursor.getInt(cursor.getColumnIndex("favorite"));
                List<Byte> ss=new ArrayList<Byte>();
                for(byte b:blobs){
                    ss.add(b);
                }
                sss.add(ss);
                ids.add(id);
                names.add(name);
                types.add(type_find);
                favorites.add(fav);
                long ts = cursor.getLong(cursor.getColumnIndex("timestamp"));
                timestamps.add(ts);
                if(timestamp_new.get()>ts)
                    timestamp_new.set(ts);
            }
            cursor.close();
        }else if(type== Enums.MeterType.Favorite){


            // Filters on the favorite flag alone, so favourites of every type are listed together.
            cursor=db.query("color", null, "userphone=? and favorite=? and timestamp<?", new String[]{MainActivity.g_curUser,"1",String.valueOf(timestamp)}, null, null, "timestamp desc", records==null?record_limit:records);
            while(cursor.moveToNext()){
                byte[] blobs=cursor.getBlob(cursor.getColumnIndex("spectrumes"));
                String id=cursor.getString(cursor.getColumnIndex("id"));
                String name=cursor.getString(cursor.getColumnIndex("name"));
                Integer type_find=cursor.getInt(cursor.getColumnIndex("type"));
                Integer fav=cursor.getInt(cursor.getColumnIndex("favorite"));
                List<Byte> ss=new ArrayList<Byte>();
                for(byte b:blobs){
                    ss.add(b);
                }
                sss.add(ss);
                ids.add(id);
                names.add(name);
                types.add(type_find);
                favorites.add(fav);
                long ts = cursor.getLong(cursor.getColumnIndex("timestamp"));
                timestamps.add(ts);
                if(timestamp_new.get()>ts)
                    timestamp_new.set(ts);
            }
            cursor.close();
        }
    }

    /**
     * Pages through the current user's colours whose stored XYZ length is close to that of color,
     * ten per call, starting at offset. Only the Value type is handled; for any other type, only
     * sss is cleared and offset_new equals offset.
     */
    public void filterColors(Enums.MeterType type, Integer offset, Color color, List<List<Byte>> sss, List<String> ids,List<String> parentids, List<String> names, List<Integer> types, List<Integer> favorites,List<Long> timestamps, AtomicInteger offset_new) {

        // Starts equal to offset, so an empty page leaves it unchanged.
        offset_new.set(offset);

        sss.clear();
        if(type== Enums.MeterType.Value){

            // Uses the same length formula as saveColor, so the two values can be compared
            // directly.
            String sqrt_select= String.valueOf( Math.sqrt(Math.pow(color.getX(),2)+Math.pow(color.getY(),2)+Math.pow(color.getZ(),2)));

            // 按XYZ模长之差筛选相近颜色
            String sql="select *, abs(sqrtxyz - "+sqrt_select+") as delta from color where userphone=? and delta<"+String.valueOf(similar_color_delta)+" order by delta asc, timestamp desc limit 10 offset "+offset;
            // Nearest length comes first and newer rows break ties. The check does not use type,
            // so rows of every type for the user can match.
            Cursor cursor=db.rawQuery(sql,new String[]{String.valueOf(MainActivity.g_curUser)});
            // offset_new ends as offset plus the rows read: offset 10 with 4 rows gives 14, and
            // fewer than 10 rows means there are no more pages.
            Integer count=offset;

            while(cursor.moveToNext()){
                byte[] blobs=cursor.getBlob(cursor.getColumnIndex("spectrumes"));
                String id=cursor.getString(cursor.getColumnIndex("id"));
                String parentid=cursor.getString(cursor.getColumnIndex("parentid"));

                String name=cursor.getString(cursor.getColumnIndex("name"));
                Integer type_find=cursor.getInt(cursor.getColumnIndex("type"));
                Integer fav=cursor.getInt(cursor.getColumnIndex("favorite"));
                List<Byte> ss=new ArrayList<Byte>();
                for(byte b:blobs){
                    ss.add(b);
                }
                sss.add(ss);
                ids.add(id);
                parentids.add(parentid);

                names.add(name);
                types.add(type_find);
                favorites.add(fav);
                timestamps.add(cursor.getLong(cursor.getColumnIndex("timestamp")));
                // Updated on every row, so the counter is right after any number of rows,
                // including none.
                count++;
                offset_new.set(count);
            }
            cursor.close();
        }
    }

    /**
     * Builds one placeholder per id and binds the ids to them; three ids give "in (?,?,?)". Rows
     * are matched by id alone, without the current-user condition the other methods use.
     */
    public void deleteColors(String[] strings) {
        String placeholders="";
        for(String s:strings){
            placeholders += "?,";
        }
        // An empty array builds no statement, because "in ()" with no values is not valid SQL.
        if(placeholders.length()>0){
            String sql="delete from color where id in ("+placeholders.substring(0,placeholders.length()-1)+")";
            db.execSQL(sql,strings);
        }
    }

    /**
     * count(0) returns exactly one row even when nothing matches, so the loop reads the count
     * once, 0 or more.
     */
    public boolean existColor(String sampleId) {
        String sql="select count(0) as cnt from color where userphone=? and id=?";
        Cursor cursor=db.rawQuery(sql,new String[]{String.valueOf(MainActivity.g_curUser),String.valueOf(sampleId)});
        Integer count=0;
        while(cursor.moveToNext()){
           count=cursor.getInt(cursor.getColumnIndex("cnt"));
        }
        cursor.close();
        // True when the current user has a row with this id; a row with the same id under another
        // user does not count.
        return count>0?true:false;
    }
}

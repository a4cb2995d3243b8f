/*
 * Stores app data in a local SQLite file named gpad.db at schema version 1. onCreate builds six
 * tables and seeds one run-status row, and onUpgrade drops and rebuilds all of them. Each method
 * opens the helper's database, reads with raw SQL or writes with ContentValues, and maps cursor
 * rows onto SearchEntry, StringTriple, GpAd or Pair objects. The ad and like/love savers rely on
 * CONFLICT_REPLACE to overwrite by key. The search and gallery savers query for an existing row
 * first and insert only when none is found.
 */
package com.zenmevo.retrofit.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.base.utility.Logger;
import com.base.utility.StringTriple;
import com.zenmevo.retrofit.model.GpAd;
import com.materialsearchview.SearchListener;
import com.materialsearchview.db.SearchEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper holding ads, search history, gallery links, like/love counts and a single
 * run-status row; every table uses an integer "id" key, which the page counts pair with the story
 * index.
 */
public final class GpAdDatabase extends SQLiteOpenHelper {
    /**
     * saveGpAd never supplies id, so SQLite assigns a fresh one to this integer primary key and
     * each save adds a row. The time column is text, yet readers pass it to Long.valueOf, so it
     * must hold a decimal number.
     */
    String createGpadTableSql = "create table table_gpad (" +
            "id integer primary key NOT NULL, " +
            "time text, " +
            "breaking integer, " +
            "priority integer, " +
            "style integer, " +
            "gallery integer, " +
            "size text, " +
            "app_name text, " +
            "message text, " +
            "pakage text, " +
            "icon_url text)";

    /**
     * This table's only key is the generated id. saveSearchEntry therefore prevents duplicates
     * itself by matching drawer_id, entry_id, page_id and page_section_id.
     */
    String createSearchTableSql = "create table table_search (" +
            "id integer primary key NOT NULL, " +
            "drawer_id integer, " +
            "entry_id integer, " +
            "page_id integer, " +
            "page_section_id integer, " +
            "hint text, " +
            "image_url text)";

    /**
     * Holds integer flags and one text timestamp in a single row with id 0. Callers read and write
     * it one column at a time by column name.
     */
    String createRunStatusTableSql = "create table table_run_status (" +
            "id integer primary key NOT NULL, " +
            "gp_ad_frist_time_download integer," +
            "last_notification_time text," +
            "is_published integer," +
            "app_first_run integer)";

    /**
     * Keyed by id alone, so each id has one love count and one like count.
     */
    String createLikeLoveTableSql = "create table table_like_love (" +
            "id integer primary key NOT NULL, " +
            "love_count integer," +
            "like_count integer " +
            ")";


    /**
     * The composite key lets one id hold a separate row for each page_section_id, and a save
     * replaces only the row for that exact pair.
     */
    String createLikeLovePageTableSql = "create table table_like_love_page (" +
            "id integer NOT NULL, " +
            "love_count integer," +
            "like_count integer, " +
            "page_section_id integer, " +
            "primary key (id, page_section_id))";

    /**
     * Rows with a null ad_id and rows with a non-null ad_id are returned by separate getters.
     */
    String createGalleryTableSql ="create table table_gallery (" +
            "id integer primary key NOT NULL, " +
            "entry_or_page_section_id integer," +
            "title text," +
            "ad_id text," +
            "gallery_url text)";


    /**
     * Raising the version number passed here makes the helper call onUpgrade on existing installs,
     * which wipes every table.
     */
    public GpAdDatabase(Context context) {
        super(context, "gpad.db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createGpadTableSql) ;
        db.execSQL(createRunStatusTableSql) ;
        db.execSQL(createLikeLoveTableSql) ;
        db.execSQL(createLikeLovePageTableSql) ;
        db.execSQL(createGalleryTableSql) ;
        db.execSQL(createSearchTableSql) ;
        // the single run-status row that updateRunStatusInt and updateRunStatusText update
        ContentValues runStatus = new ContentValues();
        // Without this row, updates filtered on "id = 0" would change nothing and
        // getRunStatusValue would find no row and return 0.
        runStatus.put("id", 0);
        db.insert("table_run_status", null, runStatus);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All six tables are dropped, so every stored ad, count, gallery link and search entry is
        // lost. onCreate then rebuilds the tables and reseeds the run-status row.
        db.execSQL("DROP TABLE IF EXISTS table_gpad") ;
        db.execSQL("DROP TABLE IF EXISTS table_run_status") ;
        db.execSQL("DROP TABLE IF EXISTS table_like_love") ;
        db.execSQL("DROP TABLE IF EXISTS table_like_love_page") ;
        db.execSQL("DROP TABLE IF EXISTS table_gallery" ) ;
        db.execSQL("DROP TABLE IF EXISTS table_search" ) ;
        onCreate(db);
    }


    /********************** SEARCH ****************/

    public List getSearchEntries() {
        // Returns every search row as a SearchEntry in the order SQLite yields them, or an empty
        // list when the table is empty; the id column is not read.
        List dbItems = new ArrayList();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cr = db.rawQuery("select * from table_search", null);

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        for(cr.moveToFirst(); !cr.isAfterLast();cr.moveToNext()) {

            SearchEntry item = new SearchEntry();
            item.drawerId = (cr.getInt(cr.getColumnIndex("drawer_id")));
            item.entryId =(cr.getInt(cr.getColumnIndex("entry_id")));
            item.pageId = cr.getInt(cr.getColumnIndex("page_id"));
            item.pageSectionId = cr.getInt(cr.getColumnIndex("page_section_id"));
            item.hint = cr.getString(cr.getColumnIndex("hint"));
            item.imageUrl = cr.getString(cr.getColumnIndex("image_url"));

            dbItems.add(item);

        }
        cr.close();

        return dbItems;


    }

    /**
     * Inserts the entry only when no stored row matches all four ids, and notifies the listener
     * only if that insert did not throw. For example, a second entry with the same ids but a
     * different hint is dropped silently.
     */
    public void saveSearchEntry(SearchEntry item, SearchListener searchListener) {
        SQLiteDatabase db = getReadableDatabase() ;
        // The generated id is the only key, so CONFLICT_REPLACE below cannot match an existing
        // row. This lookup is what actually keeps duplicates out.
        Cursor cr = db.rawQuery("select * from table_search where drawer_id = " + item.drawerId +
                    " AND entry_id = " + item.entryId + " AND page_section_id = " + item.pageSectionId + " AND page_id = " + item.pageId, null);
        cr.moveToFirst();
        if (cr.getCount() <= 0 ) {
            db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("drawer_id", item.drawerId);
            contentValues.put("entry_id", item.entryId);
            contentValues.put("page_section_id", item.pageSectionId);
            contentValues.put("hint", item.hint);
            contentValues.put("page_id", item.pageId);
            contentValues.put("image_url", item.imageUrl);
            try {
                db.insertWithOnConflict("table_search", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

                searchListener.onSearchEntryAdded(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cr.close();
    }


    /*********************GALLERY SYNC**********************/

    public boolean saveGallery(String title,String url,long entryOrPageSectionId,String  adId) {
        // Returns true only when a new gallery row was inserted. It returns false when a matching
        // row already exists or when any exception occurs.
        try  {
            SQLiteDatabase db = this.getReadableDatabase();
            // The pattern wraps url in % on both sides, so this is a substring match. For example,
            // saving "a.jpg" counts as a duplicate once "x/a.jpg" is stored. Any % or _ inside url
            // also act as wildcards.
            Cursor cr = db.rawQuery("select * from table_gallery where gallery_url like ?", new String[]{"%" + url + "%"});
            cr.moveToFirst();
            if (cr.getCount() <=0) {
                cr.close();
                db = this.getWritableDatabase();
                ContentValues insertValues = new ContentValues();
                insertValues.put("gallery_url", url);
                insertValues.put("ad_id", adId);
                insertValues.put("title", title);
                insertValues.put("entry_or_page_section_id",entryOrPageSectionId);
                // insertOrThrow throws on failure instead of returning -1, which sends control to
                // the catch block and the false result.
                db.insertOrThrow("table_gallery", null, insertValues);
                return true;

            }
            cr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps each gallery row with a non-null ad_id to a StringTriple with key set to the URL, value
     * to the title and extra to the ad id.
     */
    public ArrayList<StringTriple> getGalleryItemsWithAd(){
        ArrayList<StringTriple> dbItems = new ArrayList<StringTriple>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from table_gallery where ad_id IS NOT NULL", null);
        cr.moveToFirst();
        while (!cr.isAfterLast()) {
            String url = cr.getString(cr.getColumnIndex("gallery_url"));
            String title = cr.getString(cr.getColumnIndex("title"));
            String adId = cr.getString(cr.getColumnIndex("ad_id"));
            StringTriple item = new StringTriple();
            item.extra = adId;
            item.key= url;
            item.value =  title;

            dbItems.add(item);
            cr.moveToNext();
        }
        cr.close();
        return dbItems;
    }
    /**
     * Uses the same mapping as the ad-bearing getter, but ad_id is null in every selected row, so
     * extra is always null here.
     */
    public ArrayList<StringTriple> getGalleryItemsWithoutAd(){
        ArrayList<StringTriple> dbItems = new ArrayList<StringTriple>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from table_gallery where ad_id IS NULL", null);
        cr.moveToFirst();
        while (!cr.isAfterLast()) {
            String url = cr.getString(cr.getColumnIndex("gallery_url"));
            String title = cr.getString(cr.getColumnIndex("title"));
            String adId = cr.getString(cr.getColumnIndex("ad_id"));
            StringTriple item = new StringTriple();
            item.extra = adId ;
            item.key = url;
            item.value =  title;

            dbItems.add(item);
            cr.moveToNext();
        }
        cr.close();
        return dbItems;
    }


/*****************LIKE LOVE *****************/

    public boolean saveLikeLovePage(int id,int pageId, int loveCount,
                                    int likeCount) {
        // Stores pageId in page_section_id and replaces any row with the same (id,
        // page_section_id) pair. It returns true whether or not the write succeeded.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("page_section_id", pageId);
        contentValues.put("like_count", likeCount);
        contentValues.put("love_count", loveCount);

        try {
            db.insertWithOnConflict("table_like_love_page", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }






    /**
     * Because id is the primary key, saving again for the same id overwrites both counts. It
     * always returns true, even when the insert throws.
     */
    public boolean saveLikeLove(int id, int loveCount,
                                int likeCount) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("like_count", likeCount);
        contentValues.put("love_count", loveCount);

        try {
        db.insertWithOnConflict("table_like_love", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Returns a Pair with the love count first and the like count second, or null when no row has
     * this id. Since id is the primary key, the loop sees at most one row.
     */
    public Pair getLikeLove(int id) {
        Pair dbItem = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from table_like_love WHERE id = " + id,
                null);

        for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
            int likeCount = cr.getInt(cr.getColumnIndex("like_count"));
            int loveCount = cr.getInt(cr.getColumnIndex("love_count"));
            dbItem = new Pair(loveCount, likeCount);
        }
        cr.close();

        return dbItem;
    }


    /******************************RUN STATUS*************************************/

    public void updateRunStatusInt(String field,int value) {
        // field is used directly as the column name, so it must match a run_status column such as
        // is_published. The update touches only the seeded row with id 0.
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(field,value);
        db.update("table_run_status", contentValues, "id = 0", null);

    }


    /**
     * Text counterpart of updateRunStatusInt, for columns declared text such as
     * last_notification_time.
     */
    public void updateRunStatusText(String field,String value) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(field,value);
        db.update("table_run_status", contentValues, "id = 0", null);

    }




    /**
     * Reads the named column from the first run-status row as an int, and returns 0 when the table
     * has no rows.
     */
    public int getRunStatusValue(String field) {
        int dbItemValue = 0 ;

        SQLiteDatabase db = this.getReadableDatabase();
        // limit 1 means the loop runs at most once, so the value comes from the first row only.
        Cursor cr = db.rawQuery("select * from table_run_status limit 1" , null);
        cr.moveToFirst();
        while(!cr.isAfterLast()) {
            dbItemValue = cr.getInt(cr.getColumnIndex(field));
            cr.moveToNext();
        }
        cr.close();
        return dbItemValue;
    }






    /*****************************************GPAD*******************************/
    public boolean saveGpAd(String time, int breaking, int priority, int style,String size, String appName, String message,
                            String packageName, String iconUrl,int gallery) {
        // Writes every argument to its column, storing packageName in the column spelled pakage.
        // No id is set, so each call appends a new ad row. It always returns true, even when the
        // insert throws.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", time);
        contentValues.put("breaking", breaking);
        contentValues.put("priority", priority);
        contentValues.put("style", style);
        contentValues.put("size", size);
        contentValues.put("app_name", appName);
        contentValues.put("message", message);
        contentValues.put("pakage", packageName);
        contentValues.put("icon_url", iconUrl);
        contentValues.put("gallery",gallery);

        try {
            Logger.logForClass(this,"gpAd inserting");
            db.insertWithOnConflict("table_gpad", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            Logger.logForClass(this,"gpAd insertion complete");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Reads every ad row into a GpAd. Each row's time text must parse as a long, because
     * Long.valueOf is applied to it.
     */
    public List getAllGpAds() {
        List dbItems = new ArrayList();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from table_gpad",
                null);

        for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {

            GpAd item = new GpAd();
            item.time = Long.valueOf(cr.getString(cr.getColumnIndex("time")));
            item.breaking = (cr.getInt(cr.getColumnIndex("breaking")));
            item.priority = cr.getInt(cr.getColumnIndex("priority"));
            item.style = cr.getInt(cr.getColumnIndex("style"));
            item.size = cr.getString(cr.getColumnIndex("size"));
            item.message = cr.getString(cr.getColumnIndex("message"));
            item.appName = cr.getString(cr.getColumnIndex("app_name"));
            item.iconUrl = cr.getString(cr.getColumnIndex("icon_url"));
            item.gallery = cr.getInt(cr.getColumnIndex("gallery"));
            item.packageName =  cr.getString(cr.getColumnIndex("pakage"));


            dbItems.add(item);

        }
        cr.close();

        return dbItems;

    }

    /**
     * Returns only the ads whose priority and breaking are both 0, using the same column mapping
     * as getAllGpAds.
     */
    public ArrayList<GpAd> getNormalGpAds(){
        ArrayList<GpAd> dbItems = new ArrayList<GpAd>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from table_gpad WHERE priority = 0 and breaking = 0", null);
        cr.moveToFirst();
        while (!cr.isAfterLast()) {
            GpAd gpad = new GpAd();
            gpad.time = Long.valueOf(cr.getString(cr.getColumnIndex("time")));
            gpad.breaking = (cr.getInt(cr.getColumnIndex("breaking")));
            gpad.priority = cr.getInt(cr.getColumnIndex("priority"));
            gpad.style = cr.getInt(cr.getColumnIndex("style"));
            gpad.size = cr.getString(cr.getColumnIndex("size"));
            gpad.message = cr.getString(cr.getColumnIndex("message"));
            gpad.appName = cr.getString(cr.getColumnIndex("app_name"));
            gpad.iconUrl = cr.getString(cr.getColumnIndex("icon_url"));
            gpad.packageName =  cr.getString(cr.getColumnIndex("pakage"));
            gpad.gallery = cr.getInt(cr.getColumnIndex("gallery"));
            dbItems.add(gpad);

            cr.moveToNext();
        }
        cr.close();
        return dbItems;
    }







    /**
     * Loads every ad row and returns the cursor's row count, which is 0 for an empty table.
     */
    public int getGpAdCount() {
         SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from table_gpad", null) ;
         cr.moveToFirst();
        int count = cr.getCount();
        cr.close();
        return count;
    }
















    /**
     * Returns the time string of the first row in descending time order, or null when the table is
     * empty. The ordering follows the column's stored text values.
     */
    public String getLatestGpAdTime() {
        String timeValue = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.rawQuery("select * from table_gpad order by time desc limit 1",
                null);
        for (cr.moveToFirst(); !cr.isAfterLast(); cr.moveToNext()) {
            timeValue = cr.getString(cr.getColumnIndex("time"));
        }

        return timeValue;
    }
}

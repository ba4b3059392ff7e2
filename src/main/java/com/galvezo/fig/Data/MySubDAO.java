/*
 * Stores subscription items in one SQLite table and maps its rows to and from MySub objects. The
 * static setup method must run first, because every query and write goes through the shared
 * DataBaseHelper it creates. Each read method builds a SELECT over all fifteen columns and walks
 * the cursor, converting the three timestamp columns through ConstantUtils.StringToTimeStamp and
 * the released flag from text to a boolean. It then closes the cursor before returning.
 * saveNewOrUpdate writes dates as Timestamp.toString text, which is what the reads parse back and
 * what the live-date filters and orderings compare.
 */
package com.galvezo.fig.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.galvezo.fig.ConstantUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MySubDAO {

    /**
     * Shared by every method and null until setup runs, so any query or write before setup throws
     * a NullPointerException.
     */
    private static DataBaseHelper dBHelper;

    private static final String TAG = MySubDAO.class.getSimpleName();

    public static final String TABLE_MYSUB="nvt_mySub";

    public static final String PRODUCT_ID="prod_id";
    public static final String COMPANY="company";
    public static final String UP_ID="up_id";
    public static final String PARENT_ID="parent_id";
    public static final String TOPIC="topic";
    public static final String AUTHOR="author";
    public static final String EXPIRYDATE="expDt";
    public static final String SUBTYPE="subtype";
    public static final String LIVEDATE="liveFromDt";
    public static final String DURATION="duration";
    public static final String RELEASED="released";
    public static final String URL1="url1";
    public static final String URL2="url2";
    public static final String NOTES="notes";
    public static final String LASTMODIFIEDDATE="lastModifiedDate";



    public static final String IDX_MYSUB_ID="idx_mySub_id";

    /**
     * Schema for the item table: released defaults to 'N', last modified date may not be null, and
     * dates arrive as text from saveNewOrUpdate.
     */
    public static final String TABLE_CREATE=
            "CREATE TABLE IF NOT EXISTS " + TABLE_MYSUB + "("
                    +PRODUCT_ID+ " LONG PRIMARY KEY, "
                    +COMPANY+ " VARCHAR(10), "
                    +UP_ID+ " LONG NOT NULL, "
                    +PARENT_ID+ " LONG NOT NULL, "
                    +TOPIC+ " VARCHAR(50), "
                    +AUTHOR+ " VARCHAR(50), "
                    +EXPIRYDATE+ " TIMESTAMP, "
                    +SUBTYPE+ " VARCHAR(30), "
                    +LIVEDATE+ " TIMESTAMP, "
                    +DURATION+ " FLOAT, "
                    +RELEASED+ " CHAR(1) NOT NULL DEFAULT 'N',"
                    +URL1+ " VARCHAR(255), "
                    +URL2+ " VARCHAR(255), "
                    +NOTES+ " VARCHAR(255), "
                    +LASTMODIFIEDDATE+ " TIMESTAMP NOT NULL "
                    +");";



    /**
     * Unique index on the product id, so no two rows can share an id; together with REPLACE INTO
     * in saveNewOrUpdate, saving an existing id overwrites that row.
     */
    public static final String MYSUB_INDEX_CREATE="CREATE UNIQUE INDEX IF NOT EXISTS " +IDX_MYSUB_ID + " ON " + TABLE_MYSUB + "(" + PRODUCT_ID + ")";


    /***
     *
     * @param context context object required by the database helper
     */
    public static void setup(Context context) {
        // Each call replaces the helper, so later queries use the helper built from the most
        // recent context.
        dBHelper = new DataBaseHelper(context);
    }

    /**
     * Returns every row as a MySub, with no filter and no ORDER BY, so the order is whatever
     * SQLite yields; an empty table gives an empty list.
     */
    public static List getList()
    {
        List mySubList = new LinkedList();
        SQLiteDatabase db= dBHelper.getReadableDatabase();
        String sqlQuery="SELECT " + PRODUCT_ID + ", " + COMPANY + ", " + UP_ID + ", " + PARENT_ID + ", " + TOPIC + ", " + AUTHOR + ", " +
                EXPIRYDATE + ", " + SUBTYPE+ ", " + LIVEDATE + ", " + DURATION + ", " + RELEASED + ", " + URL1 + ", " + URL2 + ", " + NOTES + ", " +
                LASTMODIFIEDDATE + " FROM " + TABLE_MYSUB;

        // The query has no placeholders, so null is passed for the selection arguments.
        Cursor cursor = db.rawQuery(sqlQuery,null);
        if (cursor.moveToFirst()) {
            do {
                MySub mySub = new MySub();
                // Columns are looked up by name, so reordering the SELECT list does not break this
                // mapping.
                mySub.setProdId(cursor.getLong(cursor.getColumnIndex(PRODUCT_ID)));
                mySub.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                mySub.setUpId(cursor.getLong(cursor.getColumnIndex(UP_ID)));
                mySub.setParentId(cursor.getLong(cursor.getColumnIndex(PARENT_ID)));
                mySub.setTopic(cursor.getString(cursor.getColumnIndex(TOPIC)));
                mySub.setAuthor(cursor.getString(cursor.getColumnIndex(AUTHOR)));
                mySub.setExpDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(EXPIRYDATE))));
                mySub.setSubtype(cursor.getString(cursor.getColumnIndex(SUBTYPE)));
                mySub.setLiveFromDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LIVEDATE))));
                mySub.setDuration(cursor.getFloat(cursor.getColumnIndex(DURATION)));
                String released = cursor.getString(cursor.getColumnIndex(RELEASED));
                // Any stored value other than 'Y', including the default 'N', maps to false.
                mySub.setReleased(released.equals("Y"));
                mySub.setUrl1(cursor.getString(cursor.getColumnIndex(URL1)));
                mySub.setUrl2(cursor.getString(cursor.getColumnIndex(URL2)));
                mySub.setNotes(cursor.getString(cursor.getColumnIndex(NOTES)));
                mySub.setLastModifiedDate(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LASTMODIFIEDDATE))));
                mySubList.add(mySub);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return mySubList;
    }

    /**
     * Returns released items filtered by company and subtype, where the literal "ALL" for either
     * argument drops that filter; both arguments must be non-null because equals is called on
     * them.
     */
    public static List getReleasedListWith(String companyName, String subtype)
    {

        String [] whereParams = new String[]{"Y"};
        boolean allCompany = companyName.equals("ALL");
        String sqlQuery="SELECT " + PRODUCT_ID + ", " + COMPANY + ", " + UP_ID + ", " + PARENT_ID + ", " + TOPIC + ", " + AUTHOR + ", " +
                EXPIRYDATE + ", " + SUBTYPE + ", " + LIVEDATE + ", " + DURATION + ", " + RELEASED + ", " + URL1 + ", " + URL2 + ", " + NOTES + ", " +
                LASTMODIFIEDDATE + " FROM " + TABLE_MYSUB + " WHERE " + RELEASED + "=?";

        if (!allCompany) {
            // Placeholders are appended in the order released, company, subtype, and whereParams
            // is rebuilt each time so its values line up with them.
            whereParams = new String[]{"Y", companyName};
            sqlQuery = sqlQuery + " AND " + COMPANY + "=?";
        }

        boolean allSubType = subtype.equals("ALL");
        if (!allSubType) {
            sqlQuery = sqlQuery + " AND " + SUBTYPE + "=?";
            if (!allCompany) {
                // For example, company "ALL" with subtype "Video" gives "... WHERE released=? AND
                // subtype=?" with {"Y","Video"}, while two real filters give three placeholders
                // and {"Y", company, subtype}.
                whereParams = new String[]{"Y",companyName, subtype};
            } else {
                whereParams = new String[]{"Y", subtype};
            }
        }

        // Most recently modified first; ties fall back to the later live date, compared as stored
        // text.
        sqlQuery = sqlQuery + " ORDER BY " + LASTMODIFIEDDATE + " DESC," + LIVEDATE + " DESC";

        List mySubList = new ArrayList();
        SQLiteDatabase db= dBHelper.getReadableDatabase();


        Cursor cursor = db.rawQuery(sqlQuery, whereParams);

        // items without a live date are appended after the dated ones
        List noLiveDte = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                MySub mySub = new MySub();
                mySub.setProdId(cursor.getLong(cursor.getColumnIndex(PRODUCT_ID)));
                mySub.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                mySub.setUpId(cursor.getLong(cursor.getColumnIndex(UP_ID)));
                mySub.setParentId(cursor.getLong(cursor.getColumnIndex(PARENT_ID)));
                mySub.setTopic(cursor.getString(cursor.getColumnIndex(TOPIC)));
                mySub.setAuthor(cursor.getString(cursor.getColumnIndex(AUTHOR)));
                mySub.setExpDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(EXPIRYDATE))));
                mySub.setSubtype(cursor.getString(cursor.getColumnIndex(SUBTYPE)));
                mySub.setLiveFromDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LIVEDATE))));
                mySub.setDuration(cursor.getFloat(cursor.getColumnIndex(DURATION)));
                String released = cursor.getString(cursor.getColumnIndex(RELEASED));
                mySub.setReleased(released.equals("Y"));
                mySub.setUrl1(cursor.getString(cursor.getColumnIndex(URL1)));
                mySub.setUrl2(cursor.getString(cursor.getColumnIndex(URL2)));
                mySub.setNotes(cursor.getString(cursor.getColumnIndex(NOTES)));
                mySub.setLastModifiedDate(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LASTMODIFIEDDATE))));
                // A null live date here means StringToTimeStamp returned null for the stored text;
                // both lists keep the SQL order among their own items.
                if (mySub.getLiveFromDt() != null) {
                    mySubList.add(mySub);
                } else {
                    noLiveDte.add(mySub);
                }
            } while (cursor.moveToNext());
        }
        mySubList.addAll(noLiveDte);
        cursor.close();

        return mySubList;
    }


    /**
     * Returns all items whose parent id equals seriesId, earliest live date first; a row saved
     * without a live date holds an empty string, which sorts ahead of every dated row.
     */
    public static List getListUnderSeries(long seriesId)
    {
        // The id is bound as text; the column's numeric affinity makes SQLite compare it as a
        // number.
        String [] whereParams = new String[]{String.valueOf(seriesId)};

        String sqlQuery="SELECT " + PRODUCT_ID + ", " + COMPANY + ", " + UP_ID + ", " + PARENT_ID + ", " + TOPIC + ", " + AUTHOR + ", " +
                EXPIRYDATE + ", " + SUBTYPE + ", " + LIVEDATE + ", " + DURATION + ", " + RELEASED + ", " + URL1 + ", " + URL2 + ", " + NOTES + ", " +
                LASTMODIFIEDDATE + " FROM " + TABLE_MYSUB + " WHERE " + PARENT_ID + "=?";

        sqlQuery = sqlQuery + " ORDER BY " + LIVEDATE + " ASC";

        List mySubList = new LinkedList();
        SQLiteDatabase db= dBHelper.getReadableDatabase();


        Cursor cursor = db.rawQuery(sqlQuery, whereParams);
        if (cursor.moveToFirst()) {
            do {
                MySub mySub = new MySub();
                mySub.setProdId(cursor.getLong(cursor.getColumnIndex(PRODUCT_ID)));
                mySub.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                mySub.setUpId(cursor.getLong(cursor.getColumnIndex(UP_ID)));
                mySub.setParentId(cursor.getLong(cursor.getColumnIndex(PARENT_ID)));
                mySub.setTopic(cursor.getString(cursor.getColumnIndex(TOPIC)));
                mySub.setAuthor(cursor.getString(cursor.getColumnIndex(AUTHOR)));
                mySub.setExpDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(EXPIRYDATE))));
                mySub.setSubtype(cursor.getString(cursor.getColumnIndex(SUBTYPE)));
                mySub.setLiveFromDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LIVEDATE))));
                mySub.setDuration(cursor.getFloat(cursor.getColumnIndex(DURATION)));
                String released = cursor.getString(cursor.getColumnIndex(RELEASED));
                mySub.setReleased(released.equals("Y"));
                mySub.setUrl1(cursor.getString(cursor.getColumnIndex(URL1)));
                mySub.setUrl2(cursor.getString(cursor.getColumnIndex(URL2)));
                mySub.setNotes(cursor.getString(cursor.getColumnIndex(NOTES)));
                mySub.setLastModifiedDate(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LASTMODIFIEDDATE))));
                mySubList.add(mySub);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mySubList;
    }


    /**
     * Looks up one item by product id, with the numeric id written straight into the SQL. With no
     * matching row it still returns a new, unfilled MySub rather than null, so callers must tell
     * absence apart some other way. The loop fills that same object, and the unique product id
     * keeps this to at most one row.
     */
    public static MySub getItem(long mySubProdId)
    {
        String sqlQuery="SELECT " + PRODUCT_ID + ", " + COMPANY + ", " + UP_ID + ", " + PARENT_ID + ", " + TOPIC + ", " + AUTHOR + ", " +
                EXPIRYDATE + ", " + SUBTYPE+ ", " + LIVEDATE + ", " + DURATION + ", " + RELEASED + ", " + URL1 + ", " + URL2 + ", " + NOTES + ", " +
                LASTMODIFIEDDATE + " FROM " + TABLE_MYSUB + " WHERE " + PRODUCT_ID + "=" + mySubProdId;


        SQLiteDatabase db= dBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlQuery, null);

        MySub mySub = new MySub();
        if (cursor.moveToFirst()) {
            do {
                mySub.setProdId(cursor.getLong(cursor.getColumnIndex(PRODUCT_ID)));
                mySub.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                mySub.setUpId(cursor.getLong(cursor.getColumnIndex(UP_ID)));
                mySub.setParentId(cursor.getLong(cursor.getColumnIndex(PARENT_ID)));
                mySub.setTopic(cursor.getString(cursor.getColumnIndex(TOPIC)));
                mySub.setAuthor(cursor.getString(cursor.getColumnIndex(AUTHOR)));
                mySub.setExpDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(EXPIRYDATE))));
                mySub.setSubtype(cursor.getString(cursor.getColumnIndex(SUBTYPE)));
                mySub.setLiveFromDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LIVEDATE))));
                mySub.setDuration(cursor.getFloat(cursor.getColumnIndex(DURATION)));
                String released = cursor.getString(cursor.getColumnIndex(RELEASED));
                mySub.setReleased(released.equals("Y"));
                mySub.setUrl1(cursor.getString(cursor.getColumnIndex(URL1)));
                mySub.setUrl2(cursor.getString(cursor.getColumnIndex(URL2)));
                mySub.setNotes(cursor.getString(cursor.getColumnIndex(NOTES)));
                mySub.setLastModifiedDate(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LASTMODIFIEDDATE))));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return mySub;
    }


    /**
     * Returns items whose live date is after the current UTC time, soonest first.
     */
    public static List<MySub> getNextLiveItems()
    {
        String sqlQuery="SELECT " + PRODUCT_ID + ", " + COMPANY + ", " + UP_ID + ", " + PARENT_ID + ", " + TOPIC + ", " + AUTHOR + ", " +
                EXPIRYDATE + ", " + SUBTYPE + ", " + LIVEDATE + ", " + DURATION + ", " + RELEASED + ", " + URL1 + ", " + URL2 + ", " + NOTES + ", " +
                LASTMODIFIEDDATE + " FROM " + TABLE_MYSUB + " WHERE " + LIVEDATE + " > ? ";
        sqlQuery = sqlQuery + " ORDER BY " + LIVEDATE + " ASC";

        // Live dates are compared as text with the toString of ConstantUtils.getCurrentUTCTime();
        // rows saved without a live date hold an empty string, which is lower than any non-empty
        // text, so they are never returned.
        String [] whereParams = new String[]{ConstantUtils.getCurrentUTCTime().toString()};

        List<MySub> mySubList = new ArrayList<>();
        SQLiteDatabase db= dBHelper.getReadableDatabase();


        Cursor cursor = db.rawQuery(sqlQuery, whereParams);
        if (cursor.moveToFirst()) {
            do {
                MySub mySub = new MySub();
                mySub.setProdId(cursor.getLong(cursor.getColumnIndex(PRODUCT_ID)));
                mySub.setCompany(cursor.getString(cursor.getColumnIndex(COMPANY)));
                mySub.setUpId(cursor.getLong(cursor.getColumnIndex(UP_ID)));
                mySub.setParentId(cursor.getLong(cursor.getColumnIndex(PARENT_ID)));
                mySub.setTopic(cursor.getString(cursor.getColumnIndex(TOPIC)));
                mySub.setAuthor(cursor.getString(cursor.getColumnIndex(AUTHOR)));
                mySub.setExpDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(EXPIRYDATE))));
                mySub.setSubtype(cursor.getString(cursor.getColumnIndex(SUBTYPE)));
                mySub.setLiveFromDt(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LIVEDATE))));
                mySub.setDuration(cursor.getFloat(cursor.getColumnIndex(DURATION)));
                String released = cursor.getString(cursor.getColumnIndex(RELEASED));
                mySub.setReleased(released.equals("Y"));
                mySub.setUrl1(cursor.getString(cursor.getColumnIndex(URL1)));
                mySub.setUrl2(cursor.getString(cursor.getColumnIndex(URL2)));
                mySub.setNotes(cursor.getString(cursor.getColumnIndex(NOTES)));
                mySub.setLastModifiedDate(ConstantUtils.StringToTimeStamp(cursor.getString(cursor.getColumnIndex(LASTMODIFIEDDATE))));
                mySubList.add(mySub);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return mySubList;
    }


    /**
     *
     * @param mySub item to insert or replace
     */
    public static void saveNewOrUpdate(MySub mySub)
    {

        // REPLACE INTO deletes any row with the same product id and inserts the new one, so one
        // method covers insert and update, and every column is rewritten, not only changed ones.
        String sql="REPLACE INTO " + TABLE_MYSUB + " (" + PRODUCT_ID + ", " + COMPANY + ", " + UP_ID + ", " + PARENT_ID + ", " +
                TOPIC + ", " + AUTHOR + ", " + EXPIRYDATE + ", " + SUBTYPE + ", " + LIVEDATE + ", " + DURATION + ", " + RELEASED + ", " +
                URL1 + ", " + URL2 + ", " + NOTES + ", " + LASTMODIFIEDDATE + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";

        // Bind indexes 1 to 15 follow the column list above, so adding or moving a column means
        // renumbering the binds; try-with-resources closes the statement even if a bind throws.
        try (SQLiteStatement stmt = dBHelper.getWritableDatabase().compileStatement(sql)) {
            stmt.bindLong(1, mySub.getProdId());
            bindStringOrNull(stmt, 2, mySub.getCompany());
            stmt.bindLong(3, mySub.getUpId());
            stmt.bindLong(4, mySub.getParentId());
            bindStringOrNull(stmt, 5, mySub.getTopic());
            bindStringOrNull(stmt, 6, mySub.getAuthor());
            Timestamp expDt = mySub.getExpDt();
            // A missing date is stored as an empty string rather than SQL NULL, so reads hand an
            // empty string to StringToTimeStamp and the live-date orderings treat such rows as
            // lowest.
            stmt.bindString(7, expDt == null ? "" : expDt.toString());
            bindStringOrNull(stmt, 8, mySub.getSubtype());
            Timestamp liveDt = mySub.getLiveFromDt();
            stmt.bindString(9, liveDt == null ? "" : liveDt.toString());
            // Read back with getFloat, so the duration round-trips at float precision.
            stmt.bindDouble(10, mySub.getDuration());
            // Written as 'Y' or 'N' to match the flag that the read methods and
            // getReleasedListWith test for.
            stmt.bindString(11, mySub.isReleased() ? "Y" : "N");
            bindStringOrNull(stmt, 12, mySub.getUrl1());
            bindStringOrNull(stmt, 13, mySub.getUrl2());
            bindStringOrNull(stmt, 14, mySub.getNotes());

            Timestamp modifiedDate = mySub.getLastModifiedDate();
            // The last modified date must be set: toString is called on it directly and the column
            // is NOT NULL.
            stmt.bindString(15, modifiedDate.toString());

            stmt.executeInsert();
        }
    }

    /**
     * Binds SQL NULL for a missing value, which the nullable text columns accept.
     */
    private static void bindStringOrNull(SQLiteStatement stmt, int index, String value)
    {
        if (value == null) stmt.bindNull(index); else stmt.bindString(index, value);
    }


    /**
     * Removes the row with this product id; an id with no row deletes nothing and raises no error.
     */
    public static void delete(long productId)
    {
        String sql="DELETE FROM " + TABLE_MYSUB + " WHERE " + PRODUCT_ID + "=?";

        SQLiteStatement stmt = dBHelper.getWritableDatabase().compileStatement(sql);

        stmt.bindLong(1,productId);
        stmt.executeUpdateDelete();

        stmt.close();
    }
}

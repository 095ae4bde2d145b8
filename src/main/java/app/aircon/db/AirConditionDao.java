/*
 * Reads air-conditioner pairing codes, brand lists and model rows from a local SQLite database.
 * The constructor opens the database once through DatabaseOpener, and each query method then runs
 * against that shared handle. Each method walks its cursor row by row, turns each row into a bean,
 * an Integer or a String, closes the cursor after the loop and returns a raw List. Calling close
 * releases the handle, so no query may run on the object after it.
 */
package app.aircon.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.AC211PaircodeBean;
import owon.sdk.entity.AirConditionFactoryBean;
import owon.sdk.entity.ac201p.AC201PPaircodeBean;

public class AirConditionDao {
    /**
     * Only getFactoryNames reads this field; getModelsByFactory names the same table literally in
     * its SQL, so renaming the table means changing both.
     */
    String tableName = "air_condition";
    Context context;
    SQLiteDatabase database;
    DatabaseOpener helper;

    public AirConditionDao(Context context) {
        this.context = context;
        helper = new DatabaseOpener(context);
        // The handle stays open for the object's lifetime and is shared by every query until close
        // is called.
        database = helper.openDatabase();
    }

    public void close() {
        SQLiteClosable closable = database;
        // openDatabase returns null when copying the bundled file fails, and this check lets close
        // run in that case.
        if (closable != null) {
            closable.close();
        }
    }

    public List getAc201pPairs() {
        List beans = new ArrayList<>();
        // DISTINCT folds the many Paircode rows that share one pair and pairID into a single
        // entry, because each pair has several paircode rows (see getPairCodes).
        String sql = "select DISTINCT pair,pairID from Paircode";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            AC201PPaircodeBean bean = new AC201PPaircodeBean();
            bean.setPair(cursor.getString(cursor.getColumnIndex("pair")));
            bean.setPairID(cursor.getInt(cursor.getColumnIndex("pairID")));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    /****搜索code****************/
    public List findAc201pPairs(String condition) {
        List beans = new ArrayList<>();
        String sql = "select DISTINCT pair,pairID from Paircode where pair like ? order by pair";
        // The appended % makes this a prefix match: "AB" matches every pair starting with AB, an
        // empty condition becomes "%" and matches all non-null pairs, and a null condition becomes
        // the literal "null%". SQLite's LIKE ignores case for ASCII letters. Results come back
        // sorted by pair.
        Cursor cursor = database.rawQuery(sql, new String[]{condition + "%"});
        while (cursor.moveToNext()) {
            AC201PPaircodeBean bean = new AC201PPaircodeBean();
            bean.setPair(cursor.getString(cursor.getColumnIndex("pair")));
            bean.setPairID(cursor.getInt(cursor.getColumnIndex("pairID")));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    /**
     * Runs the same query as getAc201pPairs and differs only in filling AC211PaircodeBean objects.
     */
    public List getAc211Pairs() {
        List beans = new ArrayList<>();
        String sql = "select DISTINCT pair,pairID from Paircode";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            AC211PaircodeBean bean = new AC211PaircodeBean();
            bean.setPair(cursor.getString(cursor.getColumnIndex("pair")));
            bean.setPairID(cursor.getInt(cursor.getColumnIndex("pairID")));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    public List findAc211Pairs(String condition) {
        List beans = new ArrayList<>();
        String sql = "select DISTINCT pair,pairID from Paircode where pair like ? order by pair";
        // Same prefix match and ordering as findAc201pPairs, with AC211PaircodeBean results.
        Cursor cursor = database.rawQuery(sql, new String[]{condition + "%"});
        while (cursor.moveToNext()) {
            AC211PaircodeBean bean = new AC211PaircodeBean();
            bean.setPair(cursor.getString(cursor.getColumnIndex("pair")));
            bean.setPairID(cursor.getInt(cursor.getColumnIndex("pairID")));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }



    /*type 为 49665 时查询老的数据表，否则查询新的数据表*/
    public List getFactories(int type) {
        List beans = new ArrayList<>();
        Cursor cursor = null;
        // Only the exact value 49665 selects airConditionBrand; any other value, including 0 or a
        // negative number, reads airConditionBrandNew. Both tables must have BrandNum and Brand
        // columns.
        if (type == 49665) {
            cursor = database.rawQuery("select * from airConditionBrand", null);
        } else {
            cursor = database.rawQuery("select * from airConditionBrandNew", null);
        }
        while (cursor.moveToNext()) {
            AirConditionFactoryBean factoryBean = new AirConditionFactoryBean();
            // The brand number is stored in the bean's code field and the brand name in its
            // factoryName field.
            factoryBean.setCode(cursor.getInt(cursor.getColumnIndex("BrandNum")));
            factoryBean.setFactoryName(cursor.getString(cursor.getColumnIndex("Brand")));
            beans.add(factoryBean);
        }
        cursor.close();
        return beans;
    }

    public List getPairCodes(String pair) {
        List codes = new ArrayList<>();
        String sql = "select * from Paircode where pair=?";
        // An exact match, not a prefix. Each matching row adds one boxed Integer, duplicates are
        // kept, and a pair with no rows gives an empty list.
        Cursor cursor = database.rawQuery(sql, new String[]{pair});
        while (cursor.moveToNext()) {
            int code = cursor.getInt(cursor.getColumnIndex("paircode"));
            codes.add(code);
        }
        cursor.close();
        return codes;
    }


    public List getFactoryNames() {
        List factories = new ArrayList<>();
        // The first argument, true, makes the query DISTINCT, so each factoryName appears once.
        // The null selection reads all rows, and the null ordering leaves the order to SQLite.
        Cursor cursor = database.query(true, tableName, new String[]{"factoryName"}, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("factoryName"));
            factories.add(name);
        }
        cursor.close();
        return factories;
    }

    public List getModelsByFactory(String factory) {
        List factories = new ArrayList<>();
        // Exact, case-sensitive match on factoryName. Each row yields one bean carrying its code,
        // aircon model, factory name and remote model.
        Cursor cursor = database.rawQuery("select * from air_condition where factoryName = ?", new String[]{factory});
        while (cursor.moveToNext()) {
            AirConditionFactoryBean bean = new AirConditionFactoryBean();
            int acCode = cursor.getInt(cursor.getColumnIndex("code"));
            String airconModel = cursor.getString(cursor.getColumnIndex("airconModel"));
            String name = cursor.getString(cursor.getColumnIndex("factoryName"));
            String remoteModel = cursor.getString(cursor.getColumnIndex("remoteModel"));
            bean.setCode(acCode);
            bean.setAirconModel(airconModel);
            bean.setFactoryName(name);
            bean.setRemoteModel(remoteModel);
            factories.add(bean);
        }
        cursor.close();
        return factories;
    }
}

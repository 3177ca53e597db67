/*
 * Fills the bus lookup database and two name sets from a bundled XML resource in a single pass
 * over the parser's events. Each bus tag adds a (name, real) row to LOCALDATABASE. Each busLine or
 * busStation tag stores its name as a key with an empty value in the vagueLine or vagueStation
 * preferences, so repeated names collapse into one key.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.bus.custom.BusDbHelper;

public class BusInfoImporter {
	private Context context;
	
	public BusInfoImporter(Context ctx) {
		this.context = ctx;
	}
	
	public void importBusInfo() {
		XmlResourceParser xmlParser = context.getResources().getXml(R.xml.businfo);
		BusDbHelper dbHelper = new BusDbHelper(context, "busLine.db", 1);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SharedPreferences lineShare = context.getSharedPreferences("vagueLine", Context.MODE_PRIVATE);
        SharedPreferences stationShare = context.getSharedPreferences("vagueStation", Context.MODE_PRIVATE);
        Editor lineEditor = lineShare.edit();
        Editor stationEditor = stationShare.edit();
        // Rows are written one execSQL at a time with no transaction, so a failure partway through
        // the file keeps the rows already inserted.
        try {
            if (db != null) {
                while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (xmlParser.getEventType() == XmlResourceParser.START_TAG) {
                        String _nodeName = xmlParser.getName();
                        if (_nodeName.equals("bus")) {
                            String sql = "insert into LOCALDATABASE values(?,?)";
                            String fuzzy = xmlParser.getAttributeValue(null, "name");
                            String realLine = xmlParser.getAttributeValue(null, "real");
                            db.execSQL(sql, new Object[] { fuzzy, realLine });
                        } else if (_nodeName.equals("busLine")) {
                            String lineName = xmlParser.getAttributeValue(null, "name");
                            lineEditor.putString(lineName, "");
                        } else if (_nodeName.equals("busStation")) {
                            String stationName = xmlParser.getAttributeValue(null, "name");
                            stationEditor.putString(stationName, "");
                        }
                    }
                    // next() must run on every pass, tag or not, or the loop would stay on the
                    // same event forever.
                    xmlParser.next();
                }
                // Preference edits are committed only after the whole document has been read; an
                // exception skips both commits.
                lineEditor.commit();
                stationEditor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
            xmlParser.close();
        }
	}

}

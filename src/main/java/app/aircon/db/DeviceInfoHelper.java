/*
 * Builds and migrates the app's local SQLite database of per-device-type tables, a combined device
 * table, and log, gateway, scene and icon tables, through the SQLiteOpenHelper lifecycle. When no
 * database file exists the framework calls onCreate, which builds every table at its newest shape
 * in one pass. When the stored schema version is lower than the one passed to the constructor, the
 * framework calls onUpgrade instead, which replays migration steps from the stored version upward.
 * A schema change therefore belongs in both places: the full CREATE statement in onCreate and a
 * new migration step in onUpgrade.
 */
package app.aircon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceInfoHelper extends SQLiteOpenHelper {

	/**
	 * The database file name and schema version are fixed here. On open, SQLiteOpenHelper compares
	 * the stored version with 30 and calls onCreate or onUpgrade, then stores 30. Raising this
	 * number to 31 needs a matching case 30 in onUpgrade, or upgraded installs get no new columns.
	 */
	public DeviceInfoHelper(Context context) {
		super(context, "owon_info.db", null, 30);
	}

	/**
	 * Runs once, on a database with no tables, so every CREATE here carries the full current
	 * column list rather than the historical one used in onUpgrade. The "if not exists" clauses
	 * make a repeated call harmless.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every table uses "id integer primary key", which in SQLite aliases the rowid, so
		// inserting a null id assigns the next row number automatically.
		String x3_config_info = "create table if not exists x3_config_info(id integer primary key,device_id varchar,net_work integer,is_default integer,name varchar)";
		// Each per-device-type table starts with the same columns (id, ieee, deviceType, name, ep,
		// linkStatus, iasZone) and includes an isNew flag; only the readings in between differ. ep
		// is declared varchar, so SQLite's TEXT affinity stores an endpoint number as text.
		String info501 = "create table if not exists info_501(id integer primary key,ieee varchar,deviceType integer,name varchar,ep varchar,linkStatus int,"
				+ "iasZone varchar,holdDuration integer,working varchar,fanMode varchar,system varchar,mode varchar,coolTemper double,heatTemper double,"
				+ "humidity integer,currentTemper double,temperUnit int,isNew int)";
		// Temperatures here are double, giving REAL affinity, while the combined info_all table
		// declares the same readings varchar; a value copied between them changes storage class.
		String info201 = "create table if not exists info_201(id integer primary key,ieee varchar,deviceType integer,name varchar,ep varchar,linkStatus int,"
				+ "iasZone varchar,currentTemper double,heatTemper double,coolTemper double,system varchar,power varchar,swing varchar,status int, "
				+ "pairCode int, group1isStudy int, group2isStudy int, group3isStudy int, group4isStudy int,isNew int)";
		// brightness, colortemp and profileId sit at the end, where the version 2 migration
		// appends them with ALTER TABLE, so fresh and upgraded info_light tables have the same
		// column order.
		String infoLight = "create table if not exists info_light(id integer primary key,ieee varchar,deviceType integer,name varchar,ep varchar,"
				+ "linkStatus int,iasZone varchar,switchgear varchar,switchgearBuf varchar,isNew int,brightness integer,colortemp integer,profileId integer)";
		// The same column set is reused for info_trackplug and info_plug_ct; only the table name
		// differs.
		String infoSmartPlug = "create table if not exists info_smartplug(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,switchgear varchar,power double,switchgearBuf varchar,sumPower double,isNew int)";

		// info_smoke, info_motion, info_door, info_water, info_gas, info_sostrigger and
		// info_vibration all share this exact column set with a single integer status.
		String infoSmoke = "create table if not exists info_smoke(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";

		String infoMotion = "create table if not exists info_motion(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";

		String infoDoor = "create table if not exists info_door(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";

		// startTime is declared long, a type name SQLite does not recognise, so it gets NUMERIC
		// affinity; whole numbers are kept as integers.
		String infoSiren = "create table if not exists info_siren(id integer primary key,ieee varchar,deviceType integer,name varchar,ep varchar,linkStatus int,"
				+ "iasZone varchar,option int,duration int,zoneStatus int,startTime long,isNew int)";

		// Unlike the device tables, logInfo has no isNew flag and declares ep and iasZone as
		// integer, so the same endpoint is stored as a number here but as text in the device
		// tables.
		String log = "create table if not exists logInfo(id integer primary key,x3Id integer,ieee varchar,ep integer,utc long,name varchar,iasZone integer,status integer,"
				+ "armingStatus integer,messageProcess integer)";

		// ipc_state and ipc_channel_state come last because the version 10 migration appends them;
		// the long columns get NUMERIC affinity as with startTime above.
		String ipcInfo = "create table if not exists ipcInfo(id integer primary key,ipc_channel_num long,ipc_channel_ip varchar,ipc_channel_status int,ipc_channel_cloud int,"
				+ "ipc_channel_name varchar,ipc_channel_no int,ipc_type int,ipc_latitude long,ipc_longitude long,ipc_name varchar,"
				+ "ipc_type_name varchar,ipc_serial varchar,ipc_no long,list_no int,ipc_state int,ipc_channel_state int)";

		String infoWater = "create table if not exists info_water(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";
		String infoGas = "create table if not exists info_gas(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";
		// Each of these single-reading tables keeps its value in one integer column (temp, hum)
		// after the common prefix.
		String infoTemp = "create table if not exists info_temp(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,temp integer,isNew int)";
		String infoHum = "create table if not exists info_hum(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,hum integer,isNew int)";

		// position is the only type-specific column; everything else is the common prefix.
		String infoCurtain = "create table if not exists info_curtain(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,position integer,isNew int)";

		String infoTrackplug = "create table if not exists info_trackplug(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,switchgear varchar,power double,switchgearBuf varchar,sumPower double,isNew int)";

		// info_503 and info_502 have identical columns, all readings as integer.
		String info503 = "create table if not exists info_503(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,localTemp integer,humidity integer,heatTemp integer,coolTemp integer,mode integer,"
				+ "fanMode integer,running integer,runningMode integer,occupancy integer,hold integer,holdDuration integer,displayMode integer,isNew int)";

		String info502 = "create table if not exists info_502(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,localTemp integer,humidity integer,heatTemp integer,coolTemp integer,mode integer,"
				+ "fanMode integer,running integer,runningMode integer,occupancy integer,hold integer,holdDuration integer,displayMode integer,isNew int)";

		String infoPlugCt = "create table if not exists info_plug_ct(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,switchgear varchar,power double,switchgearBuf varchar,sumPower double,isNew int)";

		// Extends the smart plug columns with per-phase power and energy pairs plus a divisor, all
		// double, placed before isNew.
		String infoThree = "create table if not exists info_smartplug_threephase(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,switchgear varchar,power double,switchgearBuf varchar,sumPower double,inspowerone double,"
				+ "sumpowerone double,inspowertwo double,sumpowertwo double,inspowerthree double,sumpowerthree double,divisor double,isNew int)";

		// Holds only the common prefix and isNew, with no reading column.
		String infoLock = "create table if not exists info_lock(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,isNew int)";

		String infoSosTrigger = "create table if not exists info_sostrigger(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";

		String infoVibration = "create table if not exists info_vibration(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";

		// illumination is the only type-specific column.
		String infoIllu = "create table if not exists info_illu(id integer primary key,ieee varchar,deviceType integer,name varchar,"
				+ "ep varchar,linkStatus int,iasZone varchar,illumination integer,isNew int)";

		// gmac is last because the version 16 migration appends it to an existing recordInfo.
		String identificationTable = "create table if not exists recordInfo(id integer primary key,ieee varchar,ep integer,name varchar,zonetype int,"
				+ "status int,gmac varchar)";

		// No unique constraint covers ieee and ep, so nothing at the database level stops two icon
		// rows for the same endpoint.
		String iconInfo = "create table if not exists icon_info(id integer primary key,ieee varchar,ep varchar,nameopen varchar,nameclose varchar,namedisconnection varchar)";

		// One wide table holding the union of the device columns; many readings that are numeric
		// in the per-type tables (temperatures, power, divisor) are varchar here and so stored as
		// text. Upgraded installs append supportscene after colormode, while this statement puts
		// it right after gmac, so column positions differ between fresh and upgraded databases and
		// cursors should be read by column name, not index.
		String infoall = "create table if not exists info_all(id integer primary key,ieee varchar,ep varchar,deviceType int,name varchar,linkStatus varchar,"
				+ "iasZone varchar,mode varchar,system varchar,fanMode varchar,working varchar,holdDuration int,currentTemper varchar,"
				+ "heatTemper varchar,coolTemper varchar,humidity int,displayMode int,status int,pairCode int,power varchar,swing varchar,"
				+ "group1isStudy int, group2isStudy int, group3isStudy int, group4isStudy int,switchgear varchar,switchgearBuf varchar,"
				+ "brightness int,colortemp int,profileId int,sumPower varchar,option int,zoneStatus int,startTime long,position int,running int,"
				+ "runningMode int,occupancy int,hold int,inspowerone varchar,sumpowerone varchar,inspowertwo varchar,sumpowertwo varchar,"
				+ "inspowerthree varchar,sumpowerthree varchar,divisor varchar,illumination int,refresh int,numId int,gmac varchar,supportscene int,minHeatC int,maxHeatC int,minCoolC int,maxCoolC int,minHeatH int,"
				+ "maxHeatH int ,minCoolH int,maxCoolH int,deadBandC double,deadBandF int,keypadLock int,operationalMode int,heatAwayValue double,coolAwayValue double,colormode integer, wiredMode int ,line1Name varchar,line2Name varchar,line3Name varchar,"
				+ "actualCurrent varchar,reactiveDemand varchar ,reactiveSum varchar,reactiveDemandOne varchar,reactiveSumOne varchar,voltageOne varchar,actualCurrentOne varchar,reactiveDemandTwo varchar,reactiveSumTwo varchar,voltageTwo varchar,actualCurrentTwo varchar,"
				+ "reactiveDemandThree varchar,reactiveSumThree varchar,voltageThree varchar,actualCurrentThree varchar,bypassThreshold int,reportThreshold int,reportMode int,reportMap int,reportPeriodMin int,reportPeriodMax int,devModel varchar,"
				+ "powerFactorOne varchar,powerFactorTwo varchar,powerFactorThree varchar,basicStatus int,isTurnOver int,respiratoryRate int,targetLocationX int,targetLocationY int, abedExceptionAlarm int,numOfPeopleDetected int,"
				+ "occupiedHeatingSetpoint int,unoccupiedHeatingSetpoint int,homeMode int,systemMode int,holdUntil int,relayStatus int,"
				+ "hotWaterSystemMode int,unoccupiedHotWaterSystemMode int, hotWaterSystemHold int,hotWaterSystemHoldDuration int,hotWaterSystemHoldUntilTime int,heatSystemType int,receiverConnectionStatus int,"
				+ "workMode int,fault int)";

		// backstatus, replacemac, ustatus and subVersion close the list because the version 25 and
		// 26 migrations append them in this order.
		String gateway = "create table if not exists table_gateway(id integer primary key,gmac varchar,online integer,name varchar,gversion varchar," +
				"devicetype int,devmodel varchar,chiptype varchar,timezone double,versionnum integer,wifitype integer,area varchar,gaccount varchar,backstatus integer,replacemac varchar,ustatus integer,subVersion varchar)";

		// Four scene slots, each spread across a name, shortcut and num column; the snum columns
		// come last, matching the version 21 migration.
		String scenceInfo = "create table if not exists scene_info(id integer primary key,gmac varchar,gid integer,gname varchar,sname1 varchar,sname2 varchar,sname3 varchar,sname4 varchar,shortcut1 integer,shortcut2 integer,shortcut3 integer,shortcut4 integer,snum1 integer,snum2 integer,snum3 integer,snum4 integer)";

		// No statement references another table, so the execution order here has no effect on the
		// result.
		db.execSQL(x3_config_info);
		db.execSQL(info501);
		db.execSQL(info201);
		db.execSQL(infoLight);
		db.execSQL(infoSmartPlug);
		db.execSQL(infoSmoke);
		db.execSQL(infoMotion);
		db.execSQL(infoDoor);
		db.execSQL(infoSiren);
		db.execSQL(log);
		db.execSQL(ipcInfo);
		db.execSQL(infoWater);
		db.execSQL(infoGas);
		db.execSQL(infoTemp);
		db.execSQL(infoHum);
		db.execSQL(infoCurtain);
		db.execSQL(infoTrackplug);
		db.execSQL(info503);

		db.execSQL(infoPlugCt);
		db.execSQL(infoThree);
		db.execSQL(info502);

		db.execSQL(infoLock);
		db.execSQL(infoSosTrigger);
		db.execSQL(infoVibration);
		db.execSQL(infoIllu);
		db.execSQL(identificationTable);
		db.execSQL(iconInfo);
		db.execSQL(infoall);
		db.execSQL(gateway);
		db.execSQL(scenceInfo);

	}

	/**
	 * Called by SQLiteOpenHelper inside one transaction when the stored version is below 30; if
	 * any statement throws, the whole upgrade rolls back and the stored version stays unchanged,
	 * so the next open retries from the same case. For example, oldVersion 27 enters case 27, then
	 * runs 28 and 29 before reaching break, and 30 is stored.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each case falls through so that all later migration steps run too
		switch (oldVersion) {
		case 0:
		case 1:
			// Created with "if not exists", so running this step on a database that already has
			// info_siren changes nothing.
			String infoSiren = "create table if not exists info_siren(id integer primary key,ieee varchar,deviceType integer,name varchar,ep varchar,linkStatus int,"
					+ "iasZone varchar,option int,duration int,zoneStatus int,startTime long,isNew int)";
			db.execSQL(infoSiren);
		// ipcInfo is created here without ipc_state and ipc_channel_state; case 10 adds those two
		// columns, and since every version up to 2 falls through to it, they are added exactly
		// once.
		case 2:
			String ipcInfo = "create table if not exists ipcInfo(id integer primary key,ipc_channel_num long,ipc_channel_ip varchar,ipc_channel_status int,ipc_channel_cloud int,"
					+ "ipc_channel_name varchar,ipc_channel_no int,ipc_type int,ipc_latitude long,ipc_longitude long,ipc_name varchar,"
					+ "ipc_type_name varchar,ipc_serial varchar,ipc_no long,list_no int)";
			db.execSQL(ipcInfo);
			String infoWater = "create table if not exists info_water(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";
			db.execSQL(infoWater);
			String infoGas = "create table if not exists info_gas(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";
			db.execSQL(infoGas);
			String infoTemp = "create table if not exists info_temp(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,temp integer,isNew int)";
			db.execSQL(infoTemp);
			String infoHum = "create table if not exists info_hum("
					+ "id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,hum integer,isNew int)";
			db.execSQL(infoHum);
			// ADD COLUMN throws on a column that already exists, so these three steps depend on
			// info_light still lacking them when the stored version is 2 or lower.
			db.execSQL("ALTER TABLE info_light ADD COLUMN brightness integer");
			db.execSQL("ALTER TABLE info_light ADD COLUMN colortemp integer");
			db.execSQL("ALTER TABLE info_light ADD COLUMN profileId integer");
		case 3:
			String infoCurtain = "create table if not exists info_curtain(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,position integer,isNew int)";
			db.execSQL(infoCurtain);
		// Same column set as info_smartplug.
		case 4:
			String infoTrackplug = "create table if not exists info_trackplug(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,switchgear varchar,power double,switchgearBuf varchar,sumPower double,isNew int)";
			db.execSQL(infoTrackplug);
		case 5:
			String info503 = "create table if not exists info_503(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,localTemp integer,humidity integer,heatTemp integer,coolTemp integer,mode integer,"
					+ "fanMode integer,running integer,runningMode integer,occupancy integer,hold integer,holdDuration integer,displayMode integer,isNew int)";
			db.execSQL(info503);
		case 6:
			String infoPlugCt = "create table if not exists info_plug_ct(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,switchgear varchar,power double,switchgearBuf varchar,sumPower double,isNew int)";
			db.execSQL(infoPlugCt);
		// icon_info is introduced here; its shape has not changed since, so this statement matches
		// the one in onCreate.
		case 7:
			String iconInfo = "create table if not exists icon_info(id integer primary key,ieee varchar,ep varchar,nameopen varchar,nameclose varchar,namedisconnection varchar)";
			db.execSQL(iconInfo);
		case 8:
			String infoThree = "create table if not exists info_smartplug_threephase(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,switchgear varchar,power double,switchgearBuf varchar,sumPower double,inspowerone double,"
					+ "sumpowerone double,inspowertwo double,sumpowertwo double,inspowerthree double,sumpowerthree double,divisor double,isNew int)";
			db.execSQL(infoThree);
		case 9:
			String info502 = "create table if not exists info_502(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,localTemp integer,humidity integer,heatTemp integer,coolTemp integer,mode integer,"
					+ "fanMode integer,running integer,runningMode integer,occupancy integer,hold integer,holdDuration integer,displayMode integer,isNew int)";
			db.execSQL(info502);
		case 10:
			// Reached only by versions 10 and below, all of which either had the earlier ipcInfo
			// or just created it in case 2 without these columns.
			db.execSQL("ALTER TABLE ipcInfo ADD COLUMN ipc_state int");
			db.execSQL("ALTER TABLE ipcInfo ADD COLUMN ipc_channel_state int");

		case 11:
			String infoLock = "create table if not exists info_lock(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,isNew int)";
			db.execSQL(infoLock);

		case 12:
			String infoSosTrigger = "create table if not exists info_sostrigger(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";
			db.execSQL(infoSosTrigger);
		case 13:
			String infoVibration = "create table if not exists info_vibration(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,status integer,isNew int)";
			db.execSQL(infoVibration);

			String infoIllu = "create table if not exists info_illu(id integer primary key,ieee varchar,deviceType integer,name varchar,"
					+ "ep varchar,linkStatus int,iasZone varchar,illumination integer,isNew int)";
			db.execSQL(infoIllu);

		// Empties every per-type table listed here (rows only, the tables stay) and then creates
		// the combined info_all table; versions up to 14 all pass through this and lose those
		// rows.
		case 14:

			// delete with null selection removes all rows of the table; it does not drop the table
			// or reset its schema.
			db.delete("x3_config_info", null, null);
			db.delete("info_501", null, null);
			db.delete("info_201", null, null);
			db.delete("info_light", null, null);
			db.delete("info_smartplug", null, null);
			db.delete("info_smoke", null, null);
			db.delete("info_motion", null, null);
			db.delete("info_door", null, null);
			db.delete("info_siren", null, null);
			db.delete("logInfo", null, null);
			db.delete("ipcInfo", null, null);
			db.delete("info_water", null, null);
			db.delete("info_gas", null, null);
			db.delete("info_temp", null, null);
			db.delete("info_hum", null, null);
			db.delete("info_curtain", null, null);
			db.delete("info_trackplug", null, null);
			db.delete("info_503", null, null);
			db.delete("info_plug_ct", null, null);
			db.delete("info_smartplug_threephase", null, null);
			db.delete("info_502", null, null);
			db.delete("info_lock", null, null);
			db.delete("info_sostrigger", null, null);
			db.delete("info_vibration", null, null);
			db.delete("info_illu", null, null);
			// info_all is created at its version 15 shape, ending at refresh; the following cases
			// append the rest of the columns one version at a time.
			String infoall = "create table if not exists info_all(id integer primary key,ieee varchar,ep varchar,deviceType int,name varchar,linkStatus varchar,"
					+ "iasZone varchar,mode varchar,system varchar,fanMode varchar,working varchar,holdDuration int,currentTemper varchar,"
					+ "heatTemper varchar,coolTemper varchar,humidity int,displayMode int,status int,pairCode int,power varchar,swing varchar,"
					+ "group1isStudy int, group2isStudy int, group3isStudy int, group4isStudy int,switchgear varchar,switchgearBuf varchar,"
					+ "brightness int,colortemp int,profileId int,sumPower varchar,option int,zoneStatus int,startTime long,position int,running int,"
					+ "runningMode int,occupancy int,hold int,inspowerone varchar,sumpowerone varchar,inspowertwo varchar,sumpowertwo varchar,"
					+ "inspowerthree varchar,sumpowerthree varchar,divisor varchar,illumination int,refresh int)";
			db.execSQL(infoall);

		// Declared integer here but int in onCreate; both give INTEGER affinity, so the stored
		// data is the same.
		case 15:
			db.execSQL("ALTER TABLE info_all ADD COLUMN numId integer");
		case 16:
			// gmac is added to info_all and recordInfo in the same step.
			db.execSQL("ALTER TABLE info_all ADD COLUMN gmac varchar");
			db.execSQL("ALTER TABLE recordInfo ADD COLUMN gmac varchar");
		case 17:
			// table_gateway starts without backstatus, replacemac, ustatus and subVersion; cases
			// 25 and 26 append them.
			String gateway = "create table if not exists table_gateway(id integer primary key,gmac varchar,online integer,name varchar,gversion varchar,"
					+ "devicetype int,devmodel varchar,chiptype varchar,timezone double,versionnum integer,wifitype integer,area varchar,gaccount varchar)";
			db.execSQL(gateway);
		// These fourteen columns are appended together; in onCreate they appear in the same
		// relative order, just after supportscene.
		case 18:
			db.execSQL("ALTER TABLE info_all ADD COLUMN minHeatC int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN maxHeatC int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN minCoolC int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN maxCoolC int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN minHeatH int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN maxHeatH int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN minCoolH int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN maxCoolH int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN deadBandC double");
			db.execSQL("ALTER TABLE info_all ADD COLUMN deadBandF int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN keypadLock int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN operationalMode int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN heatAwayValue double");
			db.execSQL("ALTER TABLE info_all ADD COLUMN coolAwayValue double");
		// scene_info starts without the four snum columns; case 21 appends them.
		case 19:
			String scenceInfo = "create table if not exists scene_info(id integer primary key,gmac varchar,gid integer,gname varchar,sname1 varchar,sname2 varchar,sname3 varchar,"
					+ "sname4 varchar,shortcut1 integer,shortcut2 integer,shortcut3 integer,shortcut4 integer)";
			db.execSQL(scenceInfo);
		case 20:
			db.execSQL("ALTER TABLE info_all ADD COLUMN colormode integer");
		// supportscene lands after colormode here, which is where this table's column order
		// departs from the one in onCreate.
		case 21:
			db.execSQL("ALTER TABLE info_all ADD COLUMN supportscene int");
			// Safe to alter here because every version up to 19 falls through case 19, which
			// created scene_info, and versions 20 and 21 already had it.
			db.execSQL("ALTER TABLE scene_info ADD COLUMN snum1 integer");
			db.execSQL("ALTER TABLE scene_info ADD COLUMN snum2 integer");
			db.execSQL("ALTER TABLE scene_info ADD COLUMN snum3 integer");
			db.execSQL("ALTER TABLE scene_info ADD COLUMN snum4 integer");

		// Twenty-five wiring, line name, per-phase electrical and reporting columns are appended
		// in one step; ADD COLUMN can't add several at once, hence one statement each.
		case 22:
			db.execSQL("ALTER TABLE info_all ADD COLUMN wiredMode int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN line1Name varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN line2Name varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN line3Name varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN actualCurrent varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reactiveDemand varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reactiveSum varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reactiveDemandOne varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reactiveSumOne varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN voltageOne varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN actualCurrentOne varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reactiveDemandTwo varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reactiveSumTwo varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN voltageTwo varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN actualCurrentTwo varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reactiveDemandThree varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reactiveSumThree varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN voltageThree varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN actualCurrentThree varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN bypassThreshold int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reportThreshold int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reportMode int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reportMap int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reportPeriodMin int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN reportPeriodMax int");
		case 23:
			db.execSQL("ALTER TABLE info_all ADD COLUMN devModel varchar");
		case 24:
			db.execSQL("ALTER TABLE info_all ADD COLUMN powerFactorOne varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN powerFactorTwo varchar");
			db.execSQL("ALTER TABLE info_all ADD COLUMN powerFactorThree varchar");
		case 25:
			// Types here are int while onCreate declares backstatus and ustatus integer; both give
			// INTEGER affinity.
			db.execSQL("ALTER TABLE table_gateway ADD COLUMN backstatus int");
			db.execSQL("ALTER TABLE table_gateway ADD COLUMN replacemac varchar");
		case 26:
			db.execSQL("ALTER TABLE table_gateway ADD COLUMN ustatus int");
			db.execSQL("ALTER TABLE table_gateway ADD COLUMN subVersion varchar");
		// Seven further columns, all int, appended to info_all.
		case 27:
			db.execSQL("ALTER TABLE info_all ADD COLUMN basicStatus int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN isTurnOver int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN respiratoryRate int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN targetLocationX int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN targetLocationY int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN abedExceptionAlarm int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN numOfPeopleDetected int");
		// Thirteen more int columns for info_all.
		case 28:
			db.execSQL("ALTER TABLE info_all ADD COLUMN occupiedHeatingSetpoint int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN unoccupiedHeatingSetpoint int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN homeMode int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN systemMode int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN holdUntil int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN relayStatus int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN hotWaterSystemMode int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN unoccupiedHotWaterSystemMode int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN hotWaterSystemHold int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN hotWaterSystemHoldDuration int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN hotWaterSystemHoldUntilTime int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN heatSystemType int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN receiverConnectionStatus int");
		// The newest step; every older version ends here. A later change adds case 30 above this
		// break, moves the break after it, and raises the constructor's version.
		case 29:
			db.execSQL("ALTER TABLE info_all ADD COLUMN workMode int");
			db.execSQL("ALTER TABLE info_all ADD COLUMN fault int");
			break;
		// Any stored version not matched above runs no migration, and the database keeps its
		// tables unchanged.
		default:
			break;
		}

	}

}

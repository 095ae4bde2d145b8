/*
 * Applies status and parameter reports from devices and gateways to the per-account device store
 * held by DeviceManager. Almost every update method follows the same shape: it ignores failed or
 * IEEE-less reports, loads the stored record for the IEEE address and endpoint under the current
 * session account (or starts a new one), sets its refresh flag to 1, copies over the fields the
 * report carries, and saves the record back. Many fields are copied only when they differ from a
 * per-field marker value, so a partial report leaves the stored values in place. saveDevices and
 * syncGateways reconcile whole lists, saving what was reported and deleting stored entries that no
 * longer appear; saveDevices also runs sanitizeDeviceTypes so unrecognised device types are stored
 * as 65535.
 */
package app.aircon.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.gateway.AppConfig;
import app.command.CommandBuilder;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.DeviceAllStatusInfoBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.PC321ThreePhaseQueryEnergyInfoBean;
import owon.sdk.entity.PCT504QueryStatusBean;
import owon.sdk.entity.Pct501ParameterBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.UpdatePCT504StatusBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.Wa211ParameterBean;
import owon.sdk.entity.ac201p.AC201PParameterBean;
import owon.sdk.entity.pct512.PCT512QueryStatusBean;
import owon.sdk.entity.trv527.TRV527QueryStatusBean;
import owon.sdk.entity.z_SensorIlluminationBean;
import owon.sdk.entity.z_UpdateHumSensorBean;
import owon.sdk.entity.z_UpdateLightBrightnessBean;
import owon.sdk.entity.z_UpdateLightColorTempbean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;
import owon.sdk.entity.z_UpdateSmartPlugPowerBean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.entity.z_UpdateTempSensorBean;
import owon.sdk.entity.z_UpdateThreePhasePowerBean;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Shared through getInstance; the update methods hold no state between calls and read the account
 * from AppConfig.session each time, so that session must be set before any of them run.
 */
public class DeviceStatusUpdater {

    /**
     * Two lists owned by the instance; clearCache empties both in place.
     */
    private List cachedDevices = new ArrayList();
    private List cachedStatuses = new ArrayList();
    private CommandBuilder lock = new CommandBuilder();

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static DeviceStatusUpdater instance;

    /**
     * The first call creates the instance and later calls return the same object, so field
     * contents such as infoStore persist across all callers.
     */
    public static DeviceStatusUpdater getInstance() {
        if (instance == null) instance = new DeviceStatusUpdater();
        return instance;
    }


    /**
     * Rewrites device types in place: types on the accepted list are kept, type 1026 is kept only
     * for certain IAS zone values, and everything else becomes 65535. The elements must be
     * DeviceAllStatusInfoBean, or the cast inside the loop fails.
     */
    public void sanitizeDeviceTypes(List list) {
        for (DeviceAllStatusInfoBean dev : (List<DeviceAllStatusInfoBean>) list) {
            // Example: type 770 hits the accepted list and is left alone; type 1026 falls through
            // to the zone check; type 3 reaches default and becomes 65535.
            switch (dev.getDeviceType()) {
                case 2:
                case 9:
                case 13:
                case 81:
                case 256:
                case 257:
                case 258:
                case 259:
                case 262:
                case 263:
                case 268:
                case 269:
                case 512:
                case 528:
                case 544:
                case 769:
                case 770:
                case 1027:
                case 32772:
                case 32773:
                case 32774:
                case 32775:
                case 32776:
                case 33027:
                case 33028:
                case 33538:
                case 34817:
                case 34818:
                case 34819:
                case 37634:
                case 49165:
                case 49665:
                case 49666:
                case 49667:
                case 49668:
                case 49681:
                case 49682:
                case 49921:
                case 49922:
                case 50194:
                case 50257:
                case 50450:
                case 50471:
                case 54017:
                case 62229:
                case 65278:
                case 65361:
                    // Every case above shares this break, so all of those types pass through
                    // unchanged.
                    break;

                // 2 | (4 << 8) evaluates to 2 | 1024 = 1026, a separate case from type 2.
                case 2 | ((4 << 8)):
                    int iasZone = dev.getIasZone();   // zone type

                    // For type 1026 only these seven zone values keep the type; for example, zone
                    // 40 keeps 1026, while zone 0 marks the device as 65535.
                    switch (iasZone) {
                        case 13:
                        case 21:
                        case 40:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                            break;
                        default:
                            // 255 | (255 << 8) is 65535, the value both fallback branches write.
                            dev.setDeviceType(255 | (255 << 8)); // set unsupported
                            break;
                    }
                    break;
                default:
                    // Any type not listed above, including 0 and duplicates of nothing, is
                    // overwritten, so callers must not rely on the original type after this call.
                    dev.setDeviceType(255 | (255 << 8)); // set unsupported
                    break;
            }
        }

    }

    /**
     * Clears both lists without replacing them, so any caller holding a reference to them sees
     * them emptied.
     */
    public void clearCache() {
        cachedDevices.clear();
        cachedStatuses.clear();
    }

    /**
     * Merges an AC201P parameter report into the stored record; fields still at their marker value
     * (-1, or "default" for strings) leave the stored value unchanged.
     */
    public void updateAc201p(AC201PParameterBean bean, Context mContext) {
        if (bean.isResult()) {
            if (null == bean.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            // Records are keyed by IEEE address, endpoint and session account; null means no
            // record exists yet for that combination.
            DeviceAllInfoBean b = mr.queryDevice(bean.getIeee(), bean.getEp(), AppConfig.session.getAccount());
            // Runs exactly once: the body always ends in break, so the loop only groups the
            // create-fill-save steps.
            for (; ; ) {
                // A missing record is created with just IEEE and endpoint; saveDevice then stores
                // it with whatever fields this report fills in.
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(bean.getIeee());
                    b.setEp(bean.getEp());

                }
                // Every update method sets refresh to 1 before saving.
                b.setRefresh(1);
                // Both -1 and -32768 are skipped for the current temperature, while heat and cool
                // temperatures only skip -1.
                if (bean.getCurrentTemper() != -1 && bean.getCurrentTemper() != -32768)
                    b.setCurrentTemper(String.valueOf(bean.getCurrentTemper()));
                if (bean.getHeatTemper() != -1)
                    b.setHeatTemper(String.valueOf(bean.getHeatTemper()));
                if (bean.getCoolTemper() != -1)
                    b.setCoolTemper(String.valueOf(bean.getCoolTemper()));
                // String fields use the literal "default" as their skip value; a null system or
                // power would throw here rather than being skipped.
                if (!bean.getSystem().equals("default"))
                    b.setSystem(bean.getSystem());
                if (!bean.getPower().equals("default"))
                    b.setPower(bean.getPower());
                // Reports with sequence 50022 never change pair code or status, even when those
                // carry real values.
                if (bean.getPairCode() != -1 && bean.getSequence() != 50022)
                    b.setPairCode(bean.getPairCode());
                if (bean.getStatus() != -1 && bean.getSequence() != 50022)
                    b.setStatus(bean.getStatus());

                // Saving under the same account the record was queried with, so an existing record
                // is updated rather than duplicated.
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Stores the reported brightness unconditionally; there is no skip value for this field.
     */
    public void updateLightBrightness(z_UpdateLightBrightnessBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                b.setBrightness(value.getBrightness());
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Same pattern as brightness, writing only the colour temperature.
     */
    public void updateLightColorTemp(z_UpdateLightColorTempbean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                b.setColortemp(value.getColorTemp());
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }


    /**
     * Preference store created on the first syncGateways call and reused afterwards; only that
     * method reads it.
     */
    SharePreferenceUtil infoStore;

    /**
     * Saves every reported gateway for the logged-in account and then deletes stored gateways
     * whose MAC is not in the report. An empty report deletes all of the account's gateways.
     */
    public void syncGateways(List value, Context mContext) {

        // Needs a Context only on the first call; later calls reuse the store even if a different
        // Context is passed.
        if (infoStore == null) infoStore = new SharePreferenceUtil(mContext, "owon_info");

        // Gateways are keyed by the login account from preferences, not by AppConfig.session as
        // devices are, so the two must agree for gateways and devices to line up.
        String zid = infoStore.getLoginAccount();

        DeviceManager mr = DeviceManager.getInstance(mContext);

        // Saving happens before pruning, so the following query already includes every reported
        // gateway.
        for (GatewayInfoBean b : (List<GatewayInfoBean>) value) {
            mr.saveGateway(b, zid);
        }

        // The size is checked after the save loop, so an empty list skips saving and goes straight
        // to the bulk delete.
        if (value.size() != 0) {
            List bs = mr.queryGateways(zid);

            // remove stored gateways that are no longer reported
            for (GatewayInfoBean b : (List<GatewayInfoBean>) bs) {
                // Deletes a stored gateway only when the scan reaches the last reported entry
                // without a MAC match; for example, with reported MACs [A, B] a stored C is
                // compared to A, then B at j = 1 = size-1, and is deleted, while a stored A breaks
                // at j = 0.
                for (int j = 0; j < value.size(); j++) {
                    if (((GatewayInfoBean) value.get(j)).getMac().equals(b.getMac()))
                        break;
                    if (j == value.size() - 1) {
                        mr.deleteGateway(b.getMac(), zid);
                    }
                }
            }

        } else {
            // An empty report is taken to mean the account has no gateways at all.
            mr.deleteGateways(zid);
        }
    }

    /**
     * Writes the reported humidity with no skip value.
     */
    public void updateHumiditySensor(z_UpdateHumSensorBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                b.setHumidity(value.getHum());
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Writes the reported illumination with no skip value.
     */
    public void updateIllumination(z_SensorIlluminationBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                b.setIllumination(value.getIllumination());
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }


    /**
     * Converts a three-phase energy report into display strings: the total demand and summation
     * are scaled by multiplier and divisor and formatted with the decimals the report asks for,
     * while per-line values use fixed divisors of 1000, 10 or 100.
     */
    public void updateThreePhaseEnergy(PC321ThreePhaseQueryEnergyInfoBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                String fixedEnergy, fixedwSum;
                // Active power is taken as a double so that dividing keeps fractions.
                double energy = value.getActivePower();
                // Multiplier and divisor apply only when greater than 1, so 0 or 1 leaves the
                // value unscaled and a zero divisor never divides.
                if (value.getMutiplier() > 1) {
                    energy *= value.getMutiplier();
                }
                if (value.getDivisor() > 1) {
                    energy /= value.getDivisor();
                }
                // Only the low three bits count, giving 0 to 7 decimals; for example, formatting
                // 0x2B gives 3.
                int noDecimalPlace = value.getDemandFormatting() & 0x07;    // Low three bits are decimals
                // With no decimals requested, plain %f prints six decimals, e.g. 12.345 becomes
                // "12.345000"; Locale.ENGLISH keeps the decimal point a dot on every device
                // locale.
                if (noDecimalPlace == 0) fixedEnergy = String.format(Locale.ENGLISH, "%f", energy);
                else {
                    StringBuilder s = new StringBuilder();
                    // Builds a pattern such as "%.03f" for 3 decimals; with active power 12345 and
                    // divisor 1000 this formats 12.345 as "12.345".
                    s.append("%.0").append(String.valueOf(noDecimalPlace)).append("f");
                    fixedEnergy = String.format(Locale.ENGLISH, s.toString(), energy);
                }

                // Summation is scaled with the same multiplier and divisor as demand, but its
                // decimal count comes from its own formatting byte.
                double wSum = value.getSummation();
                if (value.getMutiplier() > 1) {
                    wSum *= value.getMutiplier();
                }
                if (value.getDivisor() > 1) {
                    wSum /= value.getDivisor();
                }
                noDecimalPlace = value.getSumFormatting() & 0x07;    // Low three bits are decimals
                if (noDecimalPlace == 0) fixedwSum = String.format(Locale.ENGLISH, "%f", wSum);
                else {
                    StringBuilder s = new StringBuilder();
                    s.append("%.0").append(String.valueOf(noDecimalPlace)).append("f");
                    fixedwSum = String.format(Locale.ENGLISH, s.toString(), wSum);
                }

                // Wiring mode and line names are copied unchanged from the report.
                b.setWiredMode(value.getWiredMode());
                b.setLine1Name(value.getLine1Name());
                b.setLine2Name(value.getLine2Name());
                b.setLine3Name(value.getLine3Name());
                // The total demand goes into the power field and the total summation into
                // sumPower.
                b.setPower(fixedEnergy);
                b.setSumPower(fixedwSum);
                // Current and reactive values are divided by 1000 and turned into text with
                // String.valueOf, so the number of decimals varies, e.g. 1500 becomes "1.5".
                b.setActualCurrent(String.valueOf(value.getActualCurrent() / 1000.0));
                b.setReactiveDemand(String.valueOf(value.getReactiveDemand() / 1000.0));
                b.setReactiveSum(String.valueOf(value.getReactiveSum() / 1000.0));

                // Per-line power and summation always show three decimals, e.g. 2500 becomes
                // "2.500".
                b.setInspowerone(String.format(Locale.ENGLISH, "%.03f", value.getInspowerone() / 1000.0));
                b.setSumpowerone(String.format(Locale.ENGLISH, "%.03f", (value.getSumpowerone() / 1000.0)));
                b.setReactiveDemandOne(String.valueOf(value.getReactiveDemandOne() / 1000.0));
                b.setReactiveSumOne(String.valueOf(value.getReactiveSumOne() / 1000.0));
                // Voltages are divided by 10, e.g. 2304 becomes "230.4".
                b.setVoltageOne(String.valueOf(value.getVoltageOne() / 10.0));
                b.setActualCurrentOne(String.valueOf(value.getActualCurrentOne() / 1000.0));
                // Power factors are divided by 100, e.g. 95 becomes "0.95".
                b.setPowerFactorOne(String.valueOf(value.getPowerFactorOne() / 100.0));

                b.setInspowertwo(String.format(Locale.ENGLISH, "%.03f", value.getInspowertwo() / 1000.0));
                b.setSumpowertwo(String.format(Locale.ENGLISH, "%.03f", (value.getSumpowertwo() / 1000.0)));
                b.setReactiveDemandTwo(String.valueOf(value.getReactiveDemandTwo() / 1000.0));
                b.setReactiveSumTwo(String.valueOf(value.getReactiveSumTwo() / 1000.0));
                b.setVoltageTwo(String.valueOf(value.getVoltageTwo() / 10.0));
                b.setActualCurrentTwo(String.valueOf(value.getActualCurrentTwo() / 1000.0));
                b.setPowerFactorTwo(String.valueOf(value.getPowerFactorTwo() / 100.0));

                b.setInspowerthree(String.format(Locale.ENGLISH, "%.03f", value.getInspowerthree() / 1000.0));
                b.setSumpowerthree(String.format(Locale.ENGLISH, "%.03f", (value.getSumpowerthree() / 1000.0)));
                b.setReactiveDemandThree(String.valueOf(value.getReactiveDemandThree() / 1000.0));
                b.setReactiveSumThree(String.valueOf(value.getReactiveSumThree() / 1000.0));
                b.setVoltageThree(String.valueOf(value.getVoltageThree() / 10.0));
                b.setActualCurrentThree(String.valueOf(value.getActualCurrentThree() / 1000.0));
                b.setPowerFactorThree(String.valueOf(value.getPowerFactorThree() / 100.0));

                // All three lines are written before a single save, so the stored record changes
                // as one update.
                mr.saveDevice(b, AppConfig.session.getAccount());

                break;
            }
        }
    }


    /**
     * Merges a PCT501 report: numeric fields at -1, display mode at 255 and string fields equal to
     * "default" are skipped, so only the reported parts overwrite the stored record.
     */
    public void updatePct501(Pct501ParameterBean bean, Context mContext) {
        if (bean.isResult()) {
            if (null == bean.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(bean.getIeee(), bean.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(bean.getIeee());
                    b.setEp(bean.getEp());

                }
                b.setRefresh(1);
                // A hold duration of -1 leaves the stored one in place.
                if (bean.getHoldDuration() != -1)
                    b.setHoldDuration(bean.getHoldDuration());

                if (!bean.getWorking().equals("default"))
                    b.setWorking(bean.getWorking());
                if (!bean.getFanMode().equals("default"))
                    b.setFanMode(bean.getFanMode());
                if (!bean.getSystem().equals("default"))
                    b.setSystem(bean.getSystem());
                if (!bean.getMode().equals("default"))
                    b.setMode(bean.getMode());

                // Temperatures are stored as strings made from the reported number.
                if (bean.getCoolTemper() != -1)
                    b.setCoolTemper(String.valueOf(bean.getCoolTemper()));
                if (bean.getHeatTemper() != -1)
                    b.setHeatTemper(String.valueOf(bean.getHeatTemper()));
                if (bean.getHumidity() != -1)
                    b.setHumidity(bean.getHumidity());
                if (bean.getCurrentTemper() != -1)
                    b.setCurrentTemper(String.valueOf(bean.getCurrentTemper()));

                // Display mode uses 255 as its skip value rather than -1.
                if (bean.getDisplayMode() != 255)
                    b.setDisplayMode(bean.getDisplayMode());

                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Delegates to applyPct503Parameters with the same arguments; both entry points give the same
     * result.
     */
    public void updatePct503(Pct503ParameterBean bean, Context mContext) {
        applyPct503Parameters(bean, mContext);
    }

    /**
     * Merges a PCT503 report using per-field markers: -32768 for temperatures, -1 for humidity,
     * 255 for mode, fan, running mode, occupancy, hold and display, 0x8F00 for running and 65534
     * for hold duration.
     */
    public void applyPct503Parameters(Pct503ParameterBean bean, Context context) {
        if (bean.isResult()) {
            if (bean.getIeee() == null) return;
            DeviceManager mr = DeviceManager.getInstance(context);
            DeviceAllInfoBean b = mr.queryDevice(bean.getIeee(), bean.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (b == null) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(bean.getIeee());
                    b.setEp(bean.getEp());

                }
                b.setRefresh(1);
                // The reported local temperature becomes the stored current temperature.
                if (bean.getLocalTemp() != -32768)
                    b.setCurrentTemper(String.valueOf(bean.getLocalTemp()));
                if (bean.getHumidity() != -1)
                    b.setHumidity(bean.getHumidity());
                if (bean.getHeatTemper() != -32768)
                    b.setHeatTemper(String.valueOf(bean.getHeatTemper()));
                if (bean.getCoolTemper() != -32768)
                    b.setCoolTemper(String.valueOf(bean.getCoolTemper()));
                // Mode and fan mode are reported as numbers but stored as strings, e.g. 4 becomes
                // "4".
                if (bean.getMode() != 255)
                    b.setMode(String.valueOf(bean.getMode()));
                if (bean.getFanMode() != 255)
                    b.setFanMode(String.valueOf(bean.getFanMode()));

                // Running uses 0x8F00 (36608) as its skip value, unlike the single-byte fields
                // that use 255.
                if (bean.getRunning() != 0x8F00)
                    b.setRunning(bean.getRunning());

                if (bean.getRunningMode() != 255)
                    b.setRunningMode(bean.getRunningMode());
                if (bean.getOccupancy() != 255)
                    b.setOccupancy(bean.getOccupancy());

                if (bean.getHold() != 255)
                    b.setHold(bean.getHold());

                // Hold duration uses 65534 as its skip value, so 65535 is stored like any other
                // value.
                if (bean.getHoldDuration() != 65534)
                    b.setHoldDuration(bean.getHoldDuration());

                if (bean.getDisplayMode() != 255)
                    b.setDisplayMode(bean.getDisplayMode());


                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Merges a PCT504 query response using exactly the same markers and field mapping as
     * applyPct503Parameters.
     */
    public void updatePct504Query(PCT504QueryStatusBean bean, Context mContext) {
        if (bean.isResult()) {
            if (bean.getIeee() == null) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(bean.getIeee(), bean.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(bean.getIeee());
                    b.setEp(bean.getEp());

                }
                b.setRefresh(1);
                if (bean.getLocalTemp() != -32768)
                    b.setCurrentTemper(String.valueOf(bean.getLocalTemp()));
                if (bean.getHumidity() != -1)
                    b.setHumidity(bean.getHumidity());
                if (bean.getHeatTemper() != -32768)
                    b.setHeatTemper(String.valueOf(bean.getHeatTemper()));
                if (bean.getCoolTemper() != -32768)
                    b.setCoolTemper(String.valueOf(bean.getCoolTemper()));
                if (bean.getMode() != 255)
                    b.setMode(String.valueOf(bean.getMode()));
                if (bean.getFanMode() != 255)
                    b.setFanMode(String.valueOf(bean.getFanMode()));

                if (bean.getRunning() != 0x8F00)
                    b.setRunning(bean.getRunning());

                if (bean.getRunningMode() != 255)
                    b.setRunningMode(bean.getRunningMode());
                if (bean.getOccupancy() != 255)
                    b.setOccupancy(bean.getOccupancy());

                if (bean.getHold() != 255)
                    b.setHold(bean.getHold());

                if (bean.getHoldDuration() != 65534)
                    b.setHoldDuration(bean.getHoldDuration());

                if (bean.getDisplayMode() != 255)
                    b.setDisplayMode(bean.getDisplayMode());


                mr.saveDevice(b, AppConfig.session.getAccount());

                break;
            }
        }
    }

    /**
     * Overwrites every PCT512 field the report carries, with no skip values, so each report
     * replaces the whole stored thermostat state.
     */
    public void updatePct512Status(PCT512QueryStatusBean bean, Context mContext) {
        if (bean.isResult()) {
            if (bean.getIeee() == null) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(bean.getIeee(), bean.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(bean.getIeee());
                    b.setEp(bean.getEp());

                }
                b.setRefresh(1);
                // Local temperature is stored as text whatever its value, including any marker the
                // device may send.
                b.setCurrentTemper(String.valueOf(bean.getLocalTemp()));
                b.setHumidity(bean.getHumidity());
                b.setOccupiedHeatingSetpoint(bean.getOccupiedHeatingSetpoint());
                b.setUnoccupiedHeatingSetpoint(bean.getUnoccupiedHeatingSetpoint());
                b.setHomeMode(bean.getHomeMode());
                b.setSystemMode(bean.getSystemMode());
                b.setHold(bean.getHold());
                b.setHoldDuration(bean.getHoldDuration());
                b.setHoldUntil(bean.getHoldUntil());
                b.setRelayStatus(bean.getRelayStatus());
                b.setHotWaterSystemMode(bean.getHotWaterSystemMode());
                b.setHotWaterSystemHold(bean.getHotWaterSystemHold());
                b.setHotWaterSystemHoldDuration(bean.getHotWaterSystemHoldDuration());
                b.setHotWaterSystemHoldUntilTime(bean.getHotWaterSystemHoldUntilTime());
                b.setUnoccupiedHotWaterSystemMode(bean.getUnoccupiedHotWaterSystemMode());
                b.setHeatSystemType(bean.getHeatSystemType());
                b.setReceiverConnectionStatus(bean.getReceiverConnectionStatus());
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Stores the reported status unconditionally.
     */
    public void updateSensorStatus(z_UpdateSensorBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                b.setStatus(value.getStatus());
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }


    /**
     * Copies siren option, zone status, duration and start time; the duration is stored in the
     * record's hold duration field.
     */
    public void updateSensorSiren(z_UpdateSensorSirenBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                b.setOption(value.getOption());
                b.setZoneStatus(value.getZoneStatus());
                b.setHoldDuration(value.getDuration());
                b.setStartTime(value.getStartTime());
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Power and summed power of -1 are skipped, but the divisor is always written as text so it
     * can change even when neither reading does.
     */
    public void updateSmartPlugPower(z_UpdateSmartPlugPowerBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                if (value.getPower() != -1)
                    b.setPower(String.valueOf(value.getPower()));
                if (value.getSumPower() != -1)
                    b.setSumPower(String.valueOf(value.getSumPower()));
                // Concatenating with "" turns the divisor into its decimal text, e.g. 10 becomes
                // "10".
                b.setDivisor(value.getDivisor() + "");
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Stores a switch state, but a report whose state is the string "error" returns before the
     * store is even queried, leaving the stored state as it was.
     */
    public void updateSwitchgear(z_UpdateSwitchgearBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            // Runs before DeviceManager is fetched, so error reports cause no store access at all.
            if (value.getSwitchgear().equals("error"))
                return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                b.setSwitchgear(value.getSwitchgear());
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Copies fault, work mode, local temperature and heat setpoint unconditionally from a TRV527
     * report.
     */
    public void updateTrv527Status(TRV527QueryStatusBean bean, Context mContext) {
        if (bean.isResult()) {
            if (bean.getIeee() == null) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(bean.getIeee(), bean.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(bean.getIeee());
                    b.setEp(bean.getEp());

                }
                b.setRefresh(1);
                b.setFault(bean.getFault());
                b.setWorkMode(bean.getWorkMode());
                // Temperatures are stored as their decimal text with no marker checks.
                b.setCurrentTemper(bean.getLocalTemp() + "");
                b.setHeatTemper(bean.getHeatTemp() + "");
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Stores the reported temperature as text with no skip value.
     */
    public void updateTempSensor(z_UpdateTempSensorBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                b.setCurrentTemper(String.valueOf(value.getTemp()));
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Writes three per-line readings into either the instantaneous or the cumulative fields,
     * chosen by the report type; the other group is left untouched.
     */
    public void updateThreePhasePower(z_UpdateThreePhasePowerBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                // Type 0 selects the instantaneous fields; any other type, not just 1, writes the
                // summation fields.
                if (value.getType() == 0) {
                    b.setInspowerone(String.valueOf(value.getLine1()));
                    b.setInspowertwo(String.valueOf(value.getLine2()));
                    b.setInspowerthree(String.valueOf(value.getLine3()));
                } else {
                    b.setSumpowerone(String.valueOf(value.getLine1()));
                    b.setSumpowertwo(String.valueOf(value.getLine2()));
                    b.setSumpowerthree(String.valueOf(value.getLine3()));
                }
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Applies a PCT504 status push with the same markers and mapping as updatePct504Query, so
     * pushes and query responses update the stored record identically.
     */
    public void updatePct504Status(UpdatePCT504StatusBean bean, Context mContext) {
        if (bean.isResult()) {
            if (bean.getIeee() == null) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(bean.getIeee(), bean.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(bean.getIeee());
                    b.setEp(bean.getEp());

                }
                b.setRefresh(1);
                if (bean.getLocalTemp() != -32768)
                    b.setCurrentTemper(String.valueOf(bean.getLocalTemp()));
                if (bean.getHumidity() != -1)
                    b.setHumidity(bean.getHumidity());
                if (bean.getHeatTemper() != -32768)
                    b.setHeatTemper(String.valueOf(bean.getHeatTemper()));
                if (bean.getCoolTemper() != -32768)
                    b.setCoolTemper(String.valueOf(bean.getCoolTemper()));
                if (bean.getMode() != 255)
                    b.setMode(String.valueOf(bean.getMode()));
                if (bean.getFanMode() != 255)
                    b.setFanMode(String.valueOf(bean.getFanMode()));

                if (bean.getRunning() != 0x8F00)
                    b.setRunning(bean.getRunning());

                if (bean.getRunningMode() != 255)
                    b.setRunningMode(bean.getRunningMode());
                if (bean.getOccupancy() != 255)
                    b.setOccupancy(bean.getOccupancy());

                if (bean.getHold() != 255)
                    b.setHold(bean.getHold());

                if (bean.getHoldDuration() != 65534)
                    b.setHoldDuration(bean.getHoldDuration());

                if (bean.getDisplayMode() != 255)
                    b.setDisplayMode(bean.getDisplayMode());


                mr.saveDevice(b, AppConfig.session.getAccount());
                break;

            }
        }
    }


    /**
     * Merges a WA201 report; temperatures at -1 and strings at "default" are skipped, and reports
     * with sequence 50001 leave pair code, status and the four group flags unchanged.
     */
    public void updateWa201(Wa201ParameterBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                if (value.getCurrentTemper() != -1)
                    b.setCurrentTemper(String.valueOf(value.getCurrentTemper()));
                if (value.getHeatTemper() != -1)
                    b.setHeatTemper(String.valueOf(value.getHeatTemper()));
                if (value.getCoolTemper() != -1)
                    b.setCoolTemper(String.valueOf(value.getCoolTemper()));
                if (!value.getSystem().equals("default"))
                    b.setSystem(value.getSystem());
                if (!value.getPower().equals("default"))
                    b.setPower(value.getPower());
                if (!value.getSwing().equals("default"))
                    b.setSwing(value.getSwing());
                // Pair code needs both a value other than -1 and a sequence other than 50001.
                if (value.getPairCode() != -1 && value.getSequence() != 50001)
                    b.setPairCode(value.getPairCode());
                if (value.getStatus() != -1 && value.getSequence() != 50001)
                    b.setStatus(value.getStatus());
                // All four group flags are written together, only for sequences other than 50001.
                if (value.getSequence() != 50001) {
                    // The stored flag is the inverse of the reported boolean: true is saved as 0
                    // and false as 1.
                    if (value.isGroup1isStudy()) {
                        b.setGroup1isStudy(0);
                    } else {
                        b.setGroup1isStudy(1);
                    }
                    if (value.isGroup2isStudy()) {
                        b.setGroup2isStudy(0);
                    } else {
                        b.setGroup2isStudy(1);
                    }
                    if (value.isGroup3isStudy()) {
                        b.setGroup3isStudy(0);
                    } else {
                        b.setGroup3isStudy(1);
                    }
                    if (value.isGroup4isStudy()) {
                        b.setGroup4isStudy(0);
                    } else {
                        b.setGroup4isStudy(1);
                    }
                }
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Merges a WA211 report; like WA201, but current temperature also skips -32768 and humidity is
     * stored, while sequence 50018 blocks pair code, status and humidity.
     */
    public void updateWa211(Wa211ParameterBean value, Context mContext) {
        if (value.isResult()) {
            if (null == value.getIeee()) return;
            DeviceManager mr = DeviceManager.getInstance(mContext);
            DeviceAllInfoBean b = mr.queryDevice(value.getIeee(), value.getEp(), AppConfig.session.getAccount());
            for (; ; ) {
                if (null == b) {
                    b = new DeviceAllInfoBean();
                    b.setIeee(value.getIeee());
                    b.setEp(value.getEp());

                }
                b.setRefresh(1);
                if (value.getCurrentTemper() != -1 && value.getCurrentTemper() != -32768)
                    b.setCurrentTemper(String.valueOf(value.getCurrentTemper()));
                if (value.getHeatTemper() != -1)
                    b.setHeatTemper(String.valueOf(value.getHeatTemper()));
                if (value.getCoolTemper() != -1)
                    b.setCoolTemper(String.valueOf(value.getCoolTemper()));
                if (!value.getSystem().equals("default"))
                    b.setSystem(value.getSystem());
                if (!value.getPower().equals("default"))
                    b.setPower(value.getPower());
                // Sequence 50018 plays the role that 50001 plays for WA201 and 50022 for AC201P.
                if (value.getPairCode() != -1 && value.getSequence() != 50018)
                    b.setPairCode(value.getPairCode());
                if (value.getStatus() != -1 && value.getSequence() != 50018)
                    b.setStatus(value.getStatus());
                if (value.getHumidity() != -1 && value.getSequence() != 50018)
                    b.setHumidity(value.getHumidity());
                mr.saveDevice(b, AppConfig.session.getAccount());
                break;
            }
        }
    }

    /**
     * Rebuilds the stored device-status list from a full device report and deletes stored devices
     * no longer reported. Entries with a null or empty IEEE are removed from the caller's list
     * itself, so the caller sees the shortened list afterwards.
     */
    public void saveDevices(Context mContext, List value) {
        DeviceManager mr = DeviceManager.getInstance(mContext);
        // Stored devices are read before anything is saved, so the deletion pass below compares
        // the old contents against the report.
        List<DeviceAllInfoBean> onLineDevices = mr.queryDevices(AppConfig.session.getAccount());

        List statusList = new ArrayList();

        // An empty report deletes every device for the account and skips the rest.
        if (value.size() <= 0) {
            mr.deleteDevices(AppConfig.session.getAccount());
            return;
        }

        // Walks the report by index because entries may be removed during the loop.
        for (int i = 0; i < value.size(); i++) {
            DeviceAllInfoBean devDef = (DeviceAllInfoBean) value.get(i);
            // Removing an entry shifts the next one into index i, so i-- makes the loop look at
            // that same index again.
            if (devDef.getIeee() == null || devDef.getIeee().equals("")) {
                value.remove(i);
                i--;
                continue;
            }
            DeviceAllStatusInfoBean item = new DeviceAllStatusInfoBean();
            // Ids follow the index after removals, so they stay consecutive; for [A, "", B], A
            // gets id 1, the empty entry is removed, and B moves to index 1 and gets id 2.
            item.setId(i + 1);
            item.setIeee(devDef.getIeee());
            item.setEp(devDef.getEp());
            item.setDeviceType(devDef.getDeviceType());
            item.setName(devDef.getName());
            item.setProfileid(devDef.getProfileId());
            item.setLinkStatus(devDef.isLinkStatus());
            item.setIasZone(devDef.getIasZone());
            item.setSupportscene(devDef.getSupportscene());
            item.setDevModel(devDef.getDevModel());
            statusList.add(item);
        }

        // Type rewriting runs on the status copies only; the DeviceAllInfoBean entries in value
        // keep their original types.
        sanitizeDeviceTypes(statusList);

        // save all devices status
        mr.saveDeviceStatuses(statusList, AppConfig.session.getAccount());

        // delete stored devices that are no longer reported
        if (onLineDevices != null && !onLineDevices.isEmpty()) {
            // Each stored device is kept only if some reported entry matches both its IEEE and its
            // endpoint. If every entry was dropped as IEEE-less, value is empty, the inner loop
            // never runs, and nothing is deleted.
            for (DeviceAllInfoBean fromDb : onLineDevices) {
                for (int j = 0; j < value.size(); j++) {
                    // A mismatch on either IEEE or endpoint moves on to the next entry; a full
                    // match reaches the break and keeps the device.
                    if (!fromDb.getIeee().equals(((DeviceAllInfoBean) value.get(j)).getIeee()) || (fromDb.getEp() != ((DeviceAllInfoBean) value.get(j)).getEp())) {
                        // Deletion happens only when the last entry also mismatches; for example,
                        // stored (X, ep 2) against reported [(X, 1), (Y, 2)] mismatches both and
                        // is deleted.
                        if (j == value.size() - 1) {
                            mr.deleteDevice(fromDb.getIeee(), fromDb.getEp(), AppConfig.session.getAccount());
                        }
                        continue;
                    }
                    break;
                }
            }
        }
    }

}

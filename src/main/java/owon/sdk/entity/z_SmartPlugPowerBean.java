/*
 * Holds the raw metering values of one plug, keyed by ieee and ep, and turns them into display
 * numbers. getPower(Context) and getSumPower(Context) each first write the divisor, the multiplier
 * and their own formatting value into a SharePreferenceUtil store. Each then scales activePower or
 * summation, divides by 1000, rounds to the decimal places taken from the formatting value, and
 * saves the result into power or sumPower before returning it. The setters only store values, so
 * the raw fields need to be set before either getter is called.
 */
package owon.sdk.entity;

import android.content.Context;

import java.io.Serializable;
import java.util.Locale;

import owon.sdk.util.SharePreferenceUtil;

public class z_SmartPlugPowerBean extends BaseBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public String   ieee;

    public int      ep;

    public double   power;

    public double   sumPower;

    public double  divisor;              //除数
    
    public double  demandFormatting;     //有功功率格式
    
    public double  summationFormatting;  //可体用电量格式
    
    public double  unitOfMeasure;        //单位值
    
    public double  activePower;          //有功功率
    
    public double  summation;            //可体用电量
    
    public double  mutiplier;            //乘数
    
    public double  meteringDeviceStatus;  //计量设备状态
    
    public double getActivePower ()
    {
        return activePower;
    }

    public double getDemandFormatting ()
    {
        return demandFormatting;
    }

    public double getDivisor ()
    {
        return divisor;
    }
    
    public int getEp ()
    {
        return ep;
    }

    public String getIeee ()
    {
        return ieee;
    }

    public double getMeteringDeviceStatus ()
    {
        return meteringDeviceStatus;
    }
    
    public double getMutiplier ()
    {
        return mutiplier;
    }
    
    public double getPower (Context context)
    {
        // These preference writes run on every call before any arithmetic, so the stored settings
        // are replaced even when the caller ignores the returned value.
        SharePreferenceUtil sp = new SharePreferenceUtil(context, "owon_info") ;
        sp.setDivisor(String.valueOf(getDivisor())) ;
    	sp.setDemandFormatting(String.valueOf(getDemandFormatting())) ;
    	sp.setMutiplier(String.valueOf(getMutiplier())) ;
    	
        double pow = getActivePower();
        
        // A multiplier of 0 or 1 is skipped, so an unset multiplier leaves the reading unchanged.
        // The same test below keeps the division from running with a divisor of 0 or 1.
        if(getMutiplier()>1)
        {
        	pow = pow*getMutiplier();
        }
        
        if(getDivisor()>1)
        {
        	pow = pow/getDivisor();
        }
        
        // the low three bits give the number of decimal places
        int fmt = (int)getDemandFormatting()&0x7;
        String  fmtString="";
        // A formatting value of 0 falls back to %f, which prints six decimals. Otherwise the
        // pattern is built from the bit count; for example, fmt 2 gives %.02f, which is two
        // decimals.
        if(fmt==0)
        {
        	fmtString = "%f";
        }
        else
        {
        	fmtString = "%.0"+String.valueOf(fmt)+"f";
        }
        // Locale.US forces a dot as the decimal separator, so Double.valueOf can parse the text
        // back. Example: activePower 12340, multiplier 1, divisor 10 and demandFormatting 2 give
        // 1234, then 1.234, formatted as 1.23.
        power=Double.valueOf(String.format(Locale.US, fmtString, pow/1000));
        return power;
    }
    
    /**
     * Takes the same steps as getPower, but reads summation and summationFormatting and writes the
     * result into sumPower.
     */
    public double getSumPower (Context context)
    {
    	SharePreferenceUtil sp = new SharePreferenceUtil(context, "owon_info") ;
    	sp.setDivisor(String.valueOf(getDivisor())) ;
    	sp.setSummationFormatting(String.valueOf(getSummationFormatting())) ;
    	sp.setMutiplier(String.valueOf(getMutiplier())) ;
    	
    	 double pow = getSummation();
         
         if(getMutiplier()>1)
         {
         	pow = pow*getMutiplier();
         }
         
         if(getDivisor()>1)
         {
         	pow = pow/getDivisor();
         }
         
         // the low three bits give the number of decimal places
         int fmt = (int)getSummationFormatting()&0x7;
         String  fmtString="";
         if(fmt==0)
         {
         	fmtString = "%f";
         }
         else
         {
        	 fmtString = "%.0"+String.valueOf(fmt)+"f";
         }
         sumPower=Double.valueOf(String.format(Locale.US, fmtString, pow/1000));
         return sumPower;
    }

    public double getSummation ()
    {
        return summation;
    }
    
    public double getSummationFormatting ()
    {
        return summationFormatting;
    }
    
    public double getUnitofMeasure ()
    {
        return unitOfMeasure;
    }
    
    public void setActivePower (double activePower)
    {
        this.activePower = activePower;
    }
    public void setDemandFormatting (double demandFormatting)
    {
        this.demandFormatting = demandFormatting;
    }
    public void setDivisor (double divisor)
    {
        this.divisor = divisor;
    }

    public void setEp (int ep)
    {
        this.ep = ep;
    }

    public void setIeee (String ieee)
    {
        this.ieee = ieee;
    }
    
    public void setMeteringDeviceStatus (double meteringDeviceStatus)
    {
        this.meteringDeviceStatus = meteringDeviceStatus;
    }
    
    public void setMutiplier(double mutiplier) 
    {
        this.mutiplier = mutiplier;
    }

    public void setPower (double power)
    {
        this.power = power;
    }

    public void setSumPowr (double sumPower)
    {
        this.sumPower = sumPower;
    }

    public void setSummation (double summation)
    {
        this.summation = summation;
    }
    
    public void setSummationFormatting (double summationFormatting)
    {
        this.summationFormatting = summationFormatting;
    }
    
    public void setUnitofMeasure (double unitofMeasure)
    {
        this.unitOfMeasure = unitofMeasure;
    }

}

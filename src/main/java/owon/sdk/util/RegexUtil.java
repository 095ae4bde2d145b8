/*
 * Static input checks and conversions: regular-expression tests for names, passwords, usernames,
 * emails and numbers, rounding of numeric text, a country code lookup from the locale, and the md5
 * and Base64 encodings. No method keeps state, and each pattern is compiled at the time of the
 * call.
 */
package owon.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.app.smartowon.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class RegexUtil {  
  
      
    //验证短名  
    public static boolean isValidShortName(String text){  
        // Allows 1 to 10 characters, none of them a slash, a backslash or a UTF-16 surrogate. The
        // pair range U+10000 to U+10FFFF and the lone-surrogate range reject any character outside
        // the Basic Multilingual Plane, such as most emoji.
        String format = "^[^/\\\\\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]{1,10}$";  
        return Pattern.compile(format, Pattern.CASE_INSENSITIVE).matcher(text).matches();  
    }  
    //验证长名  
    public static boolean isValidLongName(String text){  
        // Same rule with 12 as the limit: "Kitchen Lamp" (12 characters) passes and "Kitchen
        // Lamps" fails.
        String format = "^[^/\\\\\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]{1,12}$";  
        return Pattern.compile(format, Pattern.CASE_INSENSITIVE).matcher(text).matches();  
    }  

    // The device / scene / zone name rule the rename dialogs check: the long name form.
    public static boolean isValidName(String text){
        return isValidLongName(text);
    }

    public static boolean isValidPassword(String password){  
        String format = "^[a-zA-Z0-9`~!@#\\$%\\^&\\*\\(\\)_\\+\\-\\=\\{\\}\\|\\[\\]:\";'\\<\\>\\?,.]{6,16}$";  
        return Pattern.compile(format,Pattern.CASE_INSENSITIVE).matcher(password).matches();  
    }  
    public static boolean isValidUsername(String username){  
        // Allows 4 to 15 characters: first a letter or digit, then 2 to 13 that may also be
        // whitespace, _ or @, then a final letter, digit, _ or @. "ab c" passes and "_abc" fails.
        String format = "^[a-zA-Z0-9][\\sa-zA-Z0-9_@]{2,13}[a-zA-Z0-9_@]$";  
        return Pattern.compile(format,Pattern.CASE_INSENSITIVE).matcher(username).matches();  
    }  
 
    public static boolean isValidText(String text) {  
        String emojis = "^[^/\\\\\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]+$";  
        return Pattern.compile(emojis, Pattern.CASE_INSENSITIVE).matcher(text).matches();  
    }  
      
    /**
     * Null or "" gives 0. Other text is parsed as a double and formatted with no decimals,
     * rounding half to even, so "2.5" gives 2 and "3.5" gives 4. Non-numeric text throws
     * NumberFormatException.
     */
    public static Integer parseToInteger(String num){  
        Integer scheduleInt = 0;  
        if(num !=  null && !num.equals("")){  
            Double scheduleDouble = Double.valueOf(num);  
            scheduleInt = Integer.parseInt(new DecimalFormat("0").format(scheduleDouble));  
        }  
       return scheduleInt;  
    }  

    /**
     * Each CountryCodes entry is split at commas, with the code first and the country second. The
     * method returns the first code whose country equals the locale's country, or "" if none does.
     * An entry without a comma makes s[1] throw.
     */
    public static String getCountryCode(Context context){  
        String countryCode = "";  
        Configuration config = context.getResources().getConfiguration();  
        Locale loc = config.locale;  
        String country = loc.getCountry();  
        Resources resources = context.getResources();
		String[] codeArray = resources.getStringArray(R.array.CountryCodes);
		for(int i=0; i<codeArray.length; i++) {
			String[] s = codeArray[i].split(",");
			if(s[1].trim().equals(country.trim())) {
				countryCode = s[0];
				break;
			}
		}  
        return countryCode;  
    }  
      
    /**
     * Each of the 16 digest bytes becomes two lowercase hex digits, 32 in all. A signed byte of -1
     * is lifted to 255 and written "ff", and 10 is padded to "0a". The text is read in the default
     * charset.
     */
    public static String md5(String plainText) {  
        try {  
            MessageDigest md = MessageDigest.getInstance("md5");  
            md.update(plainText.getBytes());  
            byte[] b = md.digest();  
            int i;  
            StringBuffer buf = new StringBuffer();  
            for (int offset = 0; offset < b.length; offset++) {  
                i = b[offset];  
                if(i<0){  
                    i +=256;  
                }  
                if(i<16){  
                    buf.append("0");  
                }  
                buf.append(Integer.toHexString(i));  
            }  
            return buf.toString();  
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
            return "";  
        }  
    }  
    public static boolean isBlank(String text){  
        if(text == null || text.trim().length() == 0){  
            return true;  
        }  
        return false;  
    }  
    public static boolean isValidEmail(String email) {   
         String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";         
         return Pattern.matches(str,email); 
    } 
    
    /**
     * @功能 判断是否为整数
     * @param  str 传入的字符串
     * @return 是整数返回true,否则返回false
     */    
  public static boolean isDigits(String str){     
     // The * lets "" match, while a sign or a decimal point fails.
     return Pattern.matches("^[0-9]*$", str);  
   }  

    /** A decimal number: digits with an optional fraction, e.g. "2" or "2.75". */
    public static boolean isNumeric(String str) {
        return Pattern.matches("^[0-9]+(\\.[0-9]+)?$", str);
    }

    /** The password as it travels in a login: its md5 hex digest. */
    public static String encodePassword(String password) {
        return md5(password);
    }

    /** The password as the push and energy requests carry it: Base64 of its UTF-8 bytes. */
    public static String encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The password as a camera stores it: its md5 hex digest. */
    public static String encrypt(String text) {
        return md5(text);
    }
}

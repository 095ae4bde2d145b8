/*
 * Restricts a text field to numbers inside the min and max bounds as an InputFilter: filter
 * returns null to accept the typed text, a replacement to insert instead, or "" to drop it. The
 * candidate number is the current text with the new input appended, parsed as a float; a parse
 * failure lands in the catch and is dropped just like an out-of-range value.
 */
package app.text;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalRangeFilter implements InputFilter {

    private float minValue,maxValue;

    private boolean allowNegative;

    public DecimalRangeFilter(float minValue,float maxValue){
        this.minValue=minValue;
        this.maxValue=maxValue;
    }
    public DecimalRangeFilter(float minValue, float maxValue, boolean isNegative) {
        this.minValue=minValue;
        this.maxValue=maxValue;
        this.allowNegative=isNegative;
    }

    /**
     * Bounds may come in either order: with a=10, b=0, c=5 the second branch checks 0 <= 5 <= 10
     * and passes.
     */
    private boolean isInRange(float a,float b,float c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // A lone "-" or "." cannot parse as a float, so in an empty field they are handled
            // before parsing; "." is turned into "0.".
            if(source.equals("-")&&dest.toString().length()==0&& allowNegative){
                return "-";
            }

            if(source.equals(".")&&dest.toString().length()==0) {
                return "0.";
            }

            if(dest.toString().contains(".")){
                int index=dest.toString().indexOf(".");

                // Three characters from the dot means two decimals are already typed. Any further
                // input is rejected, except "-" typed at the start, which prefixes the text.
                if(dest.toString().substring(index).length()==3){
                    if(source.equals("-")&&allowNegative) {
                        return dstart == 0 ? "-" : "";
                    }
                    return "";
                }
                if(source.equals("-")&&allowNegative) {
                    return dstart == 0 ? "-" : "";
                }
            }


            String value = dest.toString() + source.toString();

            float f=Float.parseFloat(value);

            if(isInRange(minValue,maxValue,f)) {
                return null;
            }
        } catch (Exception e) {
        }
        return "";
    }

}

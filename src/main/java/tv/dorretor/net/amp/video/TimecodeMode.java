/*
 * Lists the three timecode sources, each carrying a numeric mode, a mask value and a
 * four-character response code string. All three values are fixed per constant and exposed through
 * accessors.
 */
package tv.dorretor.net.amp.video;

/**
 * An enumeration of the valid timecodes a server controlled by the 
 * AMP library can use.
 *
 */
public enum TimecodeMode {
    /**
     * Mode numbers run 0 to 2 in declaration order, matching ordinal(), while the masks 64, 8 and
     * 128 do not follow that order.
     */
    LTC (0, 64, "740B"), Windows(1, 8, "740A"), VITC(2, 128, "740C");
    
    private TimecodeMode(int mode, int mask, String responseCode) {
        myMode = mode;
        myMask = mask;
        myCode = responseCode;
    }
    
    public int mask() { return myMask; }
    public int mode() { return myMode; }
    public String responseCode() { return myCode; }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("<TimecodeMode>")
               .append("<mode>")
               .append(this.mode())
               .append("</mode>")
               .append("<mask>")
               .append(this.mask())
               .append("</mask>")
               .append("<response_code>")
               .append(this.responseCode())
               .append("</response_code>")
               .append("</TimecodeMode>");
        return builder.toString();
    }

    private final int myMode;
    private final int myMask;
    private final String myCode;
}

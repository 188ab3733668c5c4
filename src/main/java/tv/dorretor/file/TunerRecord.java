package tv.dorretor.file;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 *
 * Encapsulates a single record from a tuner file.
 *
 *
 */
public class TunerRecord {

    /**
     * Times are read in GMT so the parsed instants do not depend on the host's default time zone.
     */
    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT");
    /**
     * Eight date digits, an underscore, then six time digits; TIME_REGEX checks the same shape.
     */
    public static final String TIME_FIELD_FORMAT = "yyyyMMdd_HHmmss";
    /**
     * Must equal the number of fields in TUNER_RECORD_REGEX, and parseRecord reads indices 0
     * through 10.
     */
    public static final int TUNER_RECORD_NUM_FIELDS = 11;
    public static final String TUNER_RECORD_EXAMPLE = "<HexDevNuid>|<HexAcctNuid>|<Zip>|<Zip+4>|<HeadendID>|<AdZoneID>|<NetID>|<NodeID>|<AffilID>|<Start>|<End>";
    public static final String TUNER_RECORD_FIELD_SEPARATOR = "|";
    public static final String FIELD_REGEX = "[|]";
    public static final String TIME_REGEX = "[0-9]{8}_[0-9]{6}";
    public static final String DEVICE_NUID_REGEX = "0x[0-9a-fA-F]+?";
    /**
     * Used with String.matches, so the whole record must match. Headend, ad zone, network and
     * affiliate may be empty but only hold digits. Both times are required.
     */
    public static final String TUNER_RECORD_REGEX =
        DEVICE_NUID_REGEX + // hex digits after the 0x prefix
        FIELD_REGEX +
        ".*?" + FIELD_REGEX + // acct nuid
        ".*?" + FIELD_REGEX + // zip
        ".*?" + FIELD_REGEX + // zip+4
        "[0-9]*?" + FIELD_REGEX + // headendID
        "[0-9]*?" + FIELD_REGEX + // ad zoneID
        "[0-9]*?" + FIELD_REGEX + // networkID
        ".*?" + FIELD_REGEX + // node ID
        "[0-9]*?" + FIELD_REGEX + // affiliateID
        TIME_REGEX +
        FIELD_REGEX +
        TIME_REGEX;

    /**
     * Marks a numeric ID that was empty in the record.
     */
    public static final int INVALID_TUNER_FIELD_ID = -1;

    public TunerRecord() throws TunerFileException {
        this(null, null);
    }

    /**
     * The yyyymmdd value is stored as given without checks. The record is parsed at once, so a
     * returned object always holds a fully validated record.
     */
    public TunerRecord(String record, String yyyymmdd) throws TunerFileException {
        myRecord = record;
        myYyyymmdd = yyyymmdd;
        parseRecord(myRecord);
    }

    /**
     * Returns the yyyymmdd value this record was created with.
     **/
    public String yyyymmdd() {
        return myYyyymmdd;
    }

    /**
     * Returns false for null instead of throwing. It uses the same regex as parseRecord, so a true
     * result means the regex step there passes.
     */
    public static boolean isTunerRecord(String record) {
        if (record == null) {
            return false;
        }
        return record.matches(TUNER_RECORD_REGEX);
    }



    /**
     * Checks the format of the input record for validity: throws TunerFileException if a problem
     * is encountered otherwise stores the fields in member variables for access via the other
     * various methods. If this returns success, all fields are validated.
     * @throws TunerFileException
     **/
    private void parseRecord(String record)
        throws TunerFileException {
        if (record == null) {
            throw new TunerFileException(
                "TunerRecord.ctor() got null record.");
        }
        // The regex check comes first so that the split below yields well-formed tokens.
        if ( ! record.matches(TUNER_RECORD_REGEX)) {
            throw new TunerFileException(
                "TunerRecord.parseRecord() expected a record in the format: "
                + TUNER_RECORD_EXAMPLE + " got: " + record);
        }
        // split drops trailing empty strings, but the last field must match TIME_REGEX, so it is
        // never empty. Empty middle fields are kept as "".
        String[] tuner_fields = record.split(FIELD_REGEX);
        if (tuner_fields.length != TUNER_RECORD_NUM_FIELDS) {
            throw new TunerFileException(
                "TunerRecord.parseRecord() expected "
                + TUNER_RECORD_NUM_FIELDS + " fields, got "
                + tuner_fields.length + " fields for record: " + record);
        }
        //now do the strict checks on each field
        this.setDeviceNuid(tuner_fields[0]);
        this.setAccountNuid(tuner_fields[1]);
        this.setZipCode(tuner_fields[2]);
        this.setZipPlusFour(tuner_fields[3]);
        // the numeric IDs are optional
        this.setHeadendID(parseOptionalID(tuner_fields[4]));
        this.setAdZoneID(parseOptionalID(tuner_fields[5]));
        this.setNetworkID(parseOptionalID(tuner_fields[6]));
        //no validation on nodeID
        this.setNodeID(tuner_fields[7]);
        this.setAffiliateID(parseOptionalID(tuner_fields[8]));
        // The times are set last. End is not checked against start.
        this.setStartTime(tuner_fields[9]);
        this.setEndTime(tuner_fields[10]);
    }


    /**
     * Parses an optional numeric ID; returns INVALID_TUNER_FIELD_ID if the token is empty.
    **/
    private int parseOptionalID(String token) throws TunerFileException {
        int ret = INVALID_TUNER_FIELD_ID;

        // if id is not provided, then we're done since the id should default to the invalid id value
        if (token != null && token.length() != 0) {
            // A digit run above Integer.MAX_VALUE passes the regex but is refused here.
            try {
                ret = Integer.parseInt(token);
            }
            catch (NumberFormatException nfe) {
                throw new TunerFileException("TunerRecord.parseOptionalID() got a too large ID: " + token);
            }
        }
        return ret;
    }

    public String deviceNuid() {
        return myDeviceNuid;
    }

    public String accountNuid() {
        return myAccountNuid;
    }

    public String zipCode() {
        return myZipCode;
    }

    public String zipPlusFour() {
        return myZipPlusFour;
    }

    public int headendID() {
        return myHeadendID;
    }

    public int adZoneID() {
        return myAdZoneID;
    }

    public int networkID() {
        return myNetworkID;
    }

    public String nodeID() {
        return myNodeID;
    }

    public int affiliateID() {
        return myAffiliateID;
    }

    public String startTime() {
        return myStartTime;
    }

    public String endTime() {
        return myEndTime;
    }

    public Calendar startTimeCal() {
        return myStartTimeCal;
    }

    public Calendar endTimeCal() {
        return myEndTimeCal;
    }

    /**
     * Returns the # of millis in the time range described by this tuner record.
     * @return long myEndTimeCal.getTimeInMillis() - myStartTimeCal.getTimeInMillis()
     **/
    public long lengthMillis() {
        // Negative when the end time is before the start. An end one hour after the start gives
        // 3,600,000.
        return myEndTimeCal.getTimeInMillis() - myStartTimeCal.getTimeInMillis();
    }

    /**
     * Sets the accessor to return the passed value after validating that it is in fact a valid Hex DeviceID.
     * @param val <hex value, eg 0x1A2BFE ...>
     * @throws TunerFileException
     **/
    public void setDeviceNuid(String val) throws TunerFileException {
        // An empty string is rejected the same way as null.
        if (val == null || val.length() == 0) {
            throw new TunerFileException(
                "TunerRecord.setDeviceNuid() got null value.");
        }
        // Needs a lowercase "0x" prefix followed by at least one hex digit. "0X1A" or a bare "1A"
        // is rejected.
        if ( ! val.matches(DEVICE_NUID_REGEX)) {
            throw new TunerFileException(
                "TunerRecord.setDeviceNuid() invalid "
                + " value: " + val + " Expected a hex (0x12AB) value.");
        }
        myDeviceNuid = val;
    }


    /**
     * Sets the accessor to return the passed value as is, or null if it is empty.
     * @param val account hex number
    **/
    public void setAccountNuid(String val) {
        // Empty is stored as null, so callers only need to test for null.
        if (val != null && val.length() != 0) {
            myAccountNuid = val;
        }
        else {
            myAccountNuid = null;
        }
    }


    public void setZipCode(String val) {
        myZipCode = val;
    }

    public void setZipPlusFour(String val) {
        myZipPlusFour = val;
    }

    public void setHeadendID(int val) {
        myHeadendID = val;
    }

    public void setAdZoneID(int val) {
        myAdZoneID = val;
    }

    public void setNetworkID(int val) {
        myNetworkID = val;
    }

    public void setNodeID(String val) {
        myNodeID = val;
    }

    public void setAffiliateID(int val) {
        myAffiliateID = val;
    }

    /**
     * Parses a time field in TIME_FIELD_FORMAT into a GMT calendar.
    **/
    private Calendar getCal(String val) throws TunerFileException {

        // Each call creates its own formatter, so no SimpleDateFormat instance (which is not
        // thread-safe) is shared.
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FIELD_FORMAT);
        // Must use the same zone as the calendar built below, or the instant would shift.
        sdf.setTimeZone(TIME_ZONE);
        try {
         // The formatter is strict, so values such as month 13 or hour 25 fail instead of rolling
         // over. The ParsePosition overload returns null on failure rather than throwing.
         sdf.setLenient(false);
         Date date =
             sdf.parse(
                 val, new ParsePosition(0));
         if (date == null) {
             throw new TunerFileException();
         }
         Calendar cal = new GregorianCalendar(TIME_ZONE);
         cal.setTime(date);
         return cal;
        }
        catch (Exception e) {
            // Also catches the throw above. Every failure becomes a message-less
            // TunerFileException, and the setters add the message.
            throw new TunerFileException();
        }

    }

    public void setStartTime(String val) throws TunerFileException {
        if (val == null || val.length() == 0) {
            throw new TunerFileException(
                "TunerRecord.setStartTime() got null value.");
        }
        //check the format
        if ( ! val.matches(TIME_REGEX)) {
            throw new TunerFileException(
                "TunerRecord.setStartTime() invalid value "
                + " format: " + val + " expected format: " + TIME_FIELD_FORMAT);
        }
        //lastly, now we can convert to a Date and make sure it's a valid date
        try {
            // getCal throws before either field is assigned, so a failed parse leaves the previous
            // start values unchanged.
            myStartTimeCal = getCal(val);
            myStartTime = val;
        }
        catch (Exception e) {
            throw new TunerFileException(
                "TunerRecord.setStartTime() failed to parse "
                + " value: " + val + " Expected format: " + TIME_FIELD_FORMAT);
        }

    }


    public void setEndTime(String val) throws TunerFileException {
        if (val == null || val.length() == 0) {
            throw new TunerFileException(
                "TunerRecord.setEndTime() got null value.");
        }
        //check the format
        if ( ! val.matches(TIME_REGEX)) {
            throw new TunerFileException(
                "TunerRecord.setEndTime() invalid value "
                + " format: " + val + " expected format: " + TIME_FIELD_FORMAT);
        }
        //lastly, now we can convert to a Date and make sure it's a valid date
        try {
            myEndTimeCal = getCal(val);
            myEndTime = val;
        }
        catch (Exception e) {
            throw new TunerFileException(
                "TunerRecord.setEndTime() failed to parse "
                + " value: " + val + " Expected format: " + TIME_FIELD_FORMAT);
        }

    }

    /**
     * Implementation of the Object.toString() method which simply returns the passed
     * tuner record string.
     * @return String myRecord
    **/
    @Override
    public String toString() {
        return myRecord;

    }


    private String myRecord = null;
    private String myDeviceNuid = null;
    private String myAccountNuid = null;
    private String myZipCode = null;
    private String myZipPlusFour = null;
    /**
     * Numeric IDs default to the "absent" value until a record is parsed.
     */
    private int myHeadendID = INVALID_TUNER_FIELD_ID;
    private int myAdZoneID = INVALID_TUNER_FIELD_ID;
    private int myNetworkID = INVALID_TUNER_FIELD_ID;
    private String myNodeID = null;
    private int myAffiliateID = INVALID_TUNER_FIELD_ID;
    private String myStartTime = null;
    private Calendar myStartTimeCal = null;
    private String myEndTime = null;
    private Calendar myEndTimeCal = null;
    private String myYyyymmdd = null;

}

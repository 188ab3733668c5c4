/*
 * Holds a device's category and model number as strings and puts the NO_* placeholder constants in
 * place of null, so neither accessor returns null. UNKNOWN_DEVICE is a ready-made instance that
 * holds both placeholders.
 */
package tv.dorretor.net.amp.video;

/**
 * An object to hold basic device identification information.
 *
 */
public class DeviceInfo {    
    public static final String NO_CATEGORY_AVAILABLE = "NO_CATEGORY_AVAILABLE";
    public static final String NO_MODEL_NUMBER_AVAILABLE = "NO_MODEL_NUMBER_AVAILABLE";
    public static DeviceInfo UNKNOWN_DEVICE = new DeviceInfo(NO_CATEGORY_AVAILABLE, NO_MODEL_NUMBER_AVAILABLE);

    public DeviceInfo(String category, String modelNumber) {
        // Only null is replaced; an empty string is kept as given.
        myCategory = category != null ? category : NO_CATEGORY_AVAILABLE;
        myModelNumber = modelNumber != null ? modelNumber : NO_MODEL_NUMBER_AVAILABLE;
    }

    public String category() { return myCategory; }
    public String modelNumber() { return myModelNumber; }

    @Override
    public String toString() {
        // Writes every tag on one line with no newlines, e.g.
        // <device_info><category>A</category><model_number>B</model_number></device_info>.
        StringBuilder builder = new StringBuilder();
        builder.append("<device_info>")
               .append("<category>")
               .append(myCategory)
               .append("</category>")
               .append("<model_number>")
               .append(myModelNumber)
               .append("</model_number>")
               .append("</device_info>");
        return builder.toString();
    }

    private String myCategory;
    private String myModelNumber;
}

/*
 * Names a clip and, optionally, its in and out timecodes. The name is required and must not be
 * empty, while either point may be null, and getVideoClipData(String) leaves both null.
 */
package tv.dorretor.net.amp.video;

public class VideoClipData {
    private VideoClipData(String clipName, Timecode inPoint, Timecode outPoint) {
        myClipName = clipName;
        myInPoint = inPoint;
        myOutPoint = outPoint;
    }
    
    public static VideoClipData getVideoClipData(String clipName) {
        return getVideoClipData(clipName, null, null);
    }
    
    public static VideoClipData getVideoClipData(String clipName, Timecode inPoint, Timecode outPoint) {
        // Rejects null and empty names but accepts all-whitespace ones such as a single space,
        // since only the length is checked.
        if ( clipName == null || clipName.length() == 0 ) {
            throw new IllegalArgumentException("'clipName' is a required parameter for constructing a VideoClipData object.");
        }
        return new VideoClipData(clipName, inPoint, outPoint);
    }
    
    public String clipName() { return myClipName; }
    public Timecode inPoint() { return myInPoint; }
    public Timecode outPoint() { return myOutPoint; }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null point prints as the word null inside its tags, e.g. <in_point>null</in_point>;
        // otherwise the Timecode's attribute form is nested. Unlike DeviceInfo, lines are
        // separated and a trailing newline is added.
        builder.append("<VideoClipData>")
               .append("\n")
               .append("<clip_name>")
               .append(myClipName)
               .append("</clip_name>")
               .append("\n")
               .append("<in_point>")
               .append(myInPoint)
               .append("</in_point>")
               .append("\n")
               .append("<out_point>")
               .append(myOutPoint)
               .append("</out_point>")
               .append("\n")
               .append("</VideoClipData>")
               .append("\n");
        return builder.toString();
    }
    
    private String myClipName = null;
    private Timecode myInPoint = null;
    private Timecode myOutPoint = null;
}

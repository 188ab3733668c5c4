/*
 * Holds a frames, seconds, minutes and hours timecode, with each field limited to 0 through 99 and
 * built only through getTimecode. At construction it also builds a compact eight-digit string in
 * frames-first order. Nothing changes the fields after that, so the cached string stays in step
 * with the accessors.
 */
package tv.dorretor.net.amp.video;

public class Timecode {
    private Timecode(int frames, int seconds, int minutes, int hours) {
        myFrames = frames;
        mySeconds = seconds;
        myMinutes = minutes;
        myHours = hours;
        setFFSSMMHH();
    }

    /**
     * Each field gets a leading zero below 10, and getTimecode caps fields at 99, so every part is
     * exactly two digits. For example, frames 5, seconds 30, minutes 2 and hours 1 give 05300201.
     */
    private void setFFSSMMHH() {
        StringBuilder sb = new StringBuilder();
        if(myFrames < 10) sb.append("0");
        sb.append(myFrames);
        
        if(mySeconds < 10) sb.append("0");
        sb.append(mySeconds);
        
        if(myMinutes < 10) sb.append("0");
        sb.append(myMinutes);
        
        if(myHours < 10) sb.append("0");
        sb.append(myHours);
        
        myFFSSMMHH = sb.toString();
    }
    
    public static Timecode getTimecode(int frames, int seconds, int minutes, int hours) {
        // The ranges allow two decimal digits rather than clock limits, so 75 seconds or 30 frames
        // pass. A negative value such as -5 would pad to three characters.
        if (frames < 0 || frames > 99) throw new IllegalArgumentException("'frames' must be a number >= 0 and <=99.");
        if (seconds < 0|| seconds > 99) throw new IllegalArgumentException("'seconds' must be a number >= 0 and <=99.");
        if (minutes < 0|| minutes > 99) throw new IllegalArgumentException("'minutes' must be a number >= 0 and <=99.");
        if (hours < 0|| hours > 99) throw new IllegalArgumentException("'hours' must be a number >= 0 and <=99.");
        return new Timecode(frames, seconds, minutes, hours);
    }
    
    public int frames() { return myFrames; }
    public int seconds() { return mySeconds; }
    public int minutes() { return myMinutes; }
    public int hours() { return myHours; }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Unlike ffssmmhh, this prints unpadded numbers as attributes.
        builder.append("<timecode")
               .append(" frames='")
               .append(frames())
               .append("'")
               .append(" seconds='")
               .append(seconds())
               .append("'")
               .append(" minutes='")
               .append(minutes())
               .append("'")
               .append(" hours='")
               .append(hours())
               .append("'")
               .append("/>");
        return builder.toString();
    }
    
    public String ffssmmhh() { return myFFSSMMHH; }
    
    private int myFrames;
    private int mySeconds;
    private int myMinutes;
    private int myHours;
    private String myFFSSMMHH = null;
}

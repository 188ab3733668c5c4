/*
 * Stand-in for a video server speaking the AMP-style protocol over TCP (a device that cannot be had
 * here). It keeps its own state (channels, folders of clips, cued and preview lists, transport
 * flags, its clock) and computes every answer from it.
 * Start: java -cp "target/classes:target/dependency/*" stubs.VideoServer <port> <channelId> <clipsFile>
 * The clips file holds a line per clip: folder, clip name and duration as FFSSMMHH.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the requests of tv.dorretor.net.amp.api.AmpConnectionImpl: "CRAT" channel open,
 * "STOP0000" close, and "CMDS" + 4-digit length + command code (4 hex) + data.
 */
public class VideoServer implements Runnable {

    private static final String ACK = "1001";
    private static final String NAK_UNDEFINED = "111201";
    /** Clips sent in one listing batch. */
    private static final int BATCH = 12;

    private final ServerSocket myServer;
    private final List<String> myChannels;
    /** folder name (upper case) -> clip name (upper case) -> duration FFSSMMHH */
    private final Map<String, Map<String, String>> myFolders;
    private final byte[] myStatus = new byte[15];
    private String myFolder;
    private boolean myChannelOpen;
    private int myCursor;
    private List<String> myCued = new ArrayList<String>();
    private List<String> myPreview = new ArrayList<String>();

    /**
     * @param port     the port on 127.0.0.1 (0 for any free port)
     * @param channels the known channel ids
     * @param folders  folder -> clip -> duration (FFSSMMHH), in listing order; the first folder is
     *                 the working folder
     */
    public VideoServer(int port, List<String> channels, Map<String, Map<String, String>> folders) throws IOException {
        myServer = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        myChannels = new ArrayList<String>();
        for (String channel : channels) {
            myChannels.add(channel.toUpperCase());
        }
        myFolders = new LinkedHashMap<String, Map<String, String>>();
        for (Map.Entry<String, Map<String, String>> folder : folders.entrySet()) {
            Map<String, String> clips = new LinkedHashMap<String, String>();
            for (Map.Entry<String, String> clip : folder.getValue().entrySet()) {
                clips.put(clip.getKey().toUpperCase(), clip.getValue());
            }
            myFolders.put(folder.getKey().toUpperCase(), clips);
        }
        myFolder = myFolders.keySet().iterator().next();
        setBit(1, 5, true);
    }

    public int getPort() {
        return myServer.getLocalPort();
    }

    /** Start serving in a background thread. */
    public VideoServer start() {
        Thread thread = new Thread(this, "VideoServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void run() {
        while (!myServer.isClosed()) {
            try (Socket socket = myServer.accept()) {
                socket.setTcpNoDelay(true);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                OutputStream out = socket.getOutputStream();
                for (String request = in.readLine(); request != null; request = in.readLine()) {
                    // Each reply is written without a line terminator, while requests are read as
                    // lines.
                    out.write(answer(request.trim()).getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            }
            catch (IOException exception) {
                // client gone; wait for the next one
            }
            myChannelOpen = false;
        }
    }

    public void close() throws IOException {
        myServer.close();
    }

    /**
     * @return the reply to one request
     */
    public synchronized String answer(String request) {
        if (request.startsWith("CRAT")) {
            // CRAT + total length (4) + "2" + channel id length (2) + channel id
            String channel = request.length() > 11 ? request.substring(11) : "";
            myChannelOpen = myChannels.contains(channel);
            return myChannelOpen ? ACK : NAK_UNDEFINED;
        }
        if (request.equals("STOP0000")) {
            myChannelOpen = false;
            return ACK;
        }
        if (!request.startsWith("CMDS") || request.length() < 12 || !myChannelOpen) {
            return NAK_UNDEFINED;
        }
        String command = request.substring(8);
        String code = command.substring(0, 4);
        String data = command.substring(4);
        try {
            return execute(code, data);
        }
        catch (RuntimeException exception) {
            return NAK_UNDEFINED;
        }
    }

    private String execute(String code, String data) {
        switch (code) {
            case "0011":
                return "1211" + "A0" + "01";
            case "4136":
                // Acknowledged without reading its data or changing any state.
                return ACK;
            case "6120":
                return "7F20" + hex(myStatus);
            case "610C":
                return timeSense(Integer.parseInt(data, 16));
            case "A00F":
                return "820F" + short4(myFolder.length() + 2) + nameField(myFolder);
            case "A20E": {
                String folder = name(data.substring(4));
                boolean known = myFolders.containsKey(folder);
                setBit(9, 2, !known);
                if (!known) {
                    return NAK_UNDEFINED;
                }
                myFolder = folder;
                myCursor = 0;
                return ACK;
            }
            case "A026":
                return "8226" + "0002" + short4(clips().size());
            case "A214":
                myCursor = 0;
                return listing(BATCH);
            case "A115":
                return listing(Integer.parseInt(data, 16));
            case "AA18": {
                String clip = name(data.substring(4));
                boolean known = clips().containsKey(clip);
                setBit(0xA, 0, !known);
                int status = (known ? 1 : 0) | (myCued.contains(clip) ? 2 : 0);
                return "8118" + String.format("%02X", status);
            }
            case "A217": {
                String clip = name(data.substring(4));
                String duration = clips().get(clip);
                setBit(0xA, 0, duration == null);
                return duration == null ? "8017" : "8417" + duration;
            }
            case "4014":
            case "4414":
                return cue(new ArrayList<String>(), false);
            case "4A14":
                return cue(names(data.substring(4), false), false);
            case "4E14":
                return cue(names(data.substring(4), true), false);
            case "A004":
            case "A404":
                return cue(new ArrayList<String>(), true);
            case "AA04":
                return cue(names(data.substring(4), false), true);
            case "AE04":
                return cue(names(data.substring(4), true), true);
            case "200F":
                myCued.clear();
                myPreview.clear();
                setBit(3, 0, false);
                setBit(3, 1, false);
                setBit(9, 0, false);
                setBit(9, 1, false);
                setBit(2, 0, false);
                setBit(1, 0, false);
                setBit(1, 5, true);
                setBit(1, 4, true);
                return ACK;
            case "2001":
            case "2401":
                if (myCued.isEmpty()) {
                    return NAK_UNDEFINED;
                }
                // Play only flips status bits here: no clip runs and the cued list never advances,
                // so the play bit stays set until a stop or eject arrives.
                setBit(1, 0, true);
                setBit(1, 5, false);
                setBit(1, 4, false);
                return ACK;
            case "2000":
            case "2400":
                setBit(1, 0, false);
                setBit(1, 5, true);
                return ACK;
            case "4431":
                // The data is only compared with all zeros to set one status bit, and nothing else
                // is kept.
                setBit(4, 0, !"00000000".equals(data));
                return ACK;
            case "4415":
                setBit(3, 1, !myCued.isEmpty());
                return myCued.isEmpty() ? NAK_UNDEFINED : ACK;
            case "A405":
                setBit(9, 1, !myPreview.isEmpty());
                return myPreview.isEmpty() ? NAK_UNDEFINED : ACK;
            default:
                return NAK_UNDEFINED;
        }
    }

    /** Cue clips for play (or preview); an unknown clip is refused and flagged not found. */
    private String cue(List<String> names, boolean preview) {
        for (String clip : names) {
            if (!clips().containsKey(clip)) {
                setBit(0xA, 0, true);
                return NAK_UNDEFINED;
            }
        }
        setBit(0xA, 0, false);
        if (preview) {
            myPreview = names;
            setBit(9, 0, !names.isEmpty());
        }
        else {
            myCued = names;
            setBit(3, 0, !names.isEmpty());
            setBit(2, 0, !names.isEmpty());
            setBit(1, 4, false);
        }
        return ACK;
    }

    /** Clip names of an in-preset's data: entries of [type (2)] + length (4) + [timecode (8)] + name. */
    private List<String> names(String data, boolean typed) {
        List<String> names = new ArrayList<String>();
        for (int at = 0; at < data.length(); ) {
            boolean timecode = false;
            if (typed) {
                timecode = data.startsWith("0E", at);
                at += 2;
            }
            int length = Integer.parseInt(data.substring(at, at + 4), 16);
            at += 4 + (timecode ? 8 : 0);
            names.add(text(data.substring(at, at + 2 * length)));
            at += 2 * length;
        }
        return names;
    }

    private String listing(int max) {
        List<String> names = new ArrayList<String>(clips().keySet());
        if (myCursor >= names.size()) {
            return "8014";
        }
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < max && myCursor < names.size(); i++, myCursor++) {
            entries.append(nameField(names.get(myCursor)));
        }
        return "8A14" + short4(entries.length() / 2) + entries;
    }

    private String timeSense(int mask) {
        String code = mask == 64 ? "740B" : mask == 8 ? "740A" : mask == 128 ? "740C" : null;
        if (code == null) {
            return NAK_UNDEFINED;
        }
        // The time is this host's UTC time of day (epoch milliseconds modulo one day), not a clip
        // position. For example, 13:05:07.500 gives (500 × 30 / 1000) = 15 frames, so mask 8
        // returns "740A15070513".
        long now = System.currentTimeMillis() % (24 * 3600000L);
        long seconds = now / 1000;
        return code + String.format("%02d%02d%02d%02d", (now % 1000) * 30 / 1000, seconds % 60,
            (seconds / 60) % 60, seconds / 3600);
    }

    private Map<String, String> clips() {
        return myFolders.get(myFolder);
    }

    private void setBit(int index, int bit, boolean on) {
        // Status bytes are changed only by these masks, so every other bit keeps the value set
        // earlier.
        if (on) {
            myStatus[index] |= (byte) (1 << bit);
        }
        else {
            myStatus[index] &= (byte) ~(1 << bit);
        }
    }

    /** A name given as length (4 hex) + hex bytes. */
    private static String name(String field) {
        int length = Integer.parseInt(field.substring(0, 4), 16);
        return text(field.substring(4, 4 + 2 * length)).toUpperCase();
    }

    private static String nameField(String name) {
        return short4(name.length()) + hex(name.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String short4(int value) {
        return String.format("%04X", value);
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b & 0xff));
        }
        return text.toString();
    }

    private static String text(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.out.println("Usage: VideoServer <port> <channelId> <clipsFile>");
            return;
        }
        Map<String, Map<String, String>> folders = new LinkedHashMap<String, Map<String, String>>();
        for (String line : Files.readAllLines(Paths.get(args[2]))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3) {
                folders.computeIfAbsent(fields[0], f -> new LinkedHashMap<String, String>()).put(fields[1], fields[2]);
            }
        }
        VideoServer server = new VideoServer(Integer.parseInt(args[0]), Arrays.asList(args[1]), folders);
        System.out.println("Video server listening on 127.0.0.1:" + server.getPort());
        server.run();
    }
}

/*
 * Type-safe set of elementary stream kinds. Each of the six shared constants is created when the
 * class loads and is told apart by the name string that toString returns.
 */
package javax.tv.service.navigation;

public class StreamType {
    // some constants default
    public static final StreamType AUDIO = new StreamType("AUDIO");
    public static final StreamType DATA = new StreamType("DATA");
    public static final StreamType SECTIONS = new StreamType("SECTIONS");
    public static final StreamType SUBTITLES = new StreamType("SUBTITLES");
    public static final StreamType UNKNOWN = new StreamType("UNKNOWN");
    public static final StreamType VIDEO = new StreamType("VIDEO");

    // private member variable
    private String typeName = null;

    // constructor
    protected StreamType(String typeName) {
        if (typeName != null) {
            this.typeName = typeName;
        } else {
            throw new NullPointerException();
        }
    }

    public String toString() {
        return typeName;
    }
}

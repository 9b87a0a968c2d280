package j;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes settings as XML in the form that app.math.XmlDataParser subclasses read back: each value
 * is the text of its own element, attributes such as an id go on the start tag, and a boolean is
 * written as 1 or 0. A subclass writes its elements in write(); toXml() runs it and returns the
 * document.
 */
public abstract class PrefsWriter {
    // Whether the last toXml() completed: write() returned true and nothing failed.
    public boolean parsed;
    private XmlSerializer serializer;

    public PrefsWriter(int flags) {
    }

    /**
     * Writes the elements; returns false when there is nothing to write.
     */
    public abstract boolean write();

    public final String toXml() {
        StringWriter out = new StringWriter();
        // Reset first, so a run that fails or writes nothing leaves it false.
        parsed = false;
        try {
            serializer = Xml.newSerializer();
            serializer.setOutput(out);
            serializer.startDocument("UTF-8", true);
            // Every helper below writes through serializer, so they work only while write() runs
            // inside toXml.
            boolean written = write();
            serializer.endDocument();
            parsed = written;
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Cleared so that a helper called outside toXml throws NullPointerException instead of
            // writing into a finished document.
            serializer = null;
        }
        // Returned even after a failure. Only parsed tells whether the document is complete.
        return out.toString();
    }

    public final void startTag(String name, HashMap attributes) {
        try {
            serializer.startTag(null, name);
            if (attributes != null) {
                // Attributes are written in HashMap order, which is not defined. String.valueOf
                // turns a null key or value into "null".
                for (Object entry : attributes.entrySet()) {
                    Map.Entry attribute = (Map.Entry) entry;
                    serializer.attribute(null, String.valueOf(attribute.getKey()), String.valueOf(attribute.getValue()));
                }
            }
        } catch (IOException e) {
            // Wrapped in an unchecked exception so write() needs no throws clause. toXml catches
            // it.
            throw new IllegalStateException(e);
        }
    }

    public final void endTag(String name) {
        try {
            serializer.endTag(null, name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes one element whose text is value; a null value gives an empty element.
     */
    public final void writeText(String name, String value, HashMap attributes) {
        startTag(name, attributes);
        try {
            if (value != null) {
                serializer.text(value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        endTag(name);
    }

    public final void writeValue(int value, String name, HashMap attributes) {
        writeText(name, String.valueOf(value), attributes);
    }

    public final void putBoolean(String name, boolean value) {
        // 1 for true and 0 for false, the form the XmlDataParser subclasses read back.
        writeText(name, value ? "1" : "0", null);
    }
}

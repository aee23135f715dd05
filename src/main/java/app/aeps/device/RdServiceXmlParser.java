/*
 * Turns the XML strings an RD service hands back into RdServiceInfo, DeviceDetails and PidData
 * objects. Every public method opens a pull parser through open and walks all start tags to the
 * end of the document. It copies attributes or element text by tag name, matched
 * case-insensitively. Any exception, including one from null input, is printed and turned into a
 * null result. readDevice is shared by the device and PID parsers, so the DeviceInfo attribute
 * names are read in one place.
 */
package app.aeps.device;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the three XML documents an RD service returns (RD_SERVICE_INFO, DEVICE_INFO and
 * PID_DATA). Each method returns null when the text does not parse.
 */
public class RdServiceXmlParser {

    private XmlPullParser open(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // With namespace processing off, getName returns tag names as written, and attributes are
        // read with a null namespace.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // Leading whitespace is trimmed because text before an XML declaration stops the parse. A
        // null string throws here, and the caller's catch returns null.
        parser.setInput(new StringReader(xml.trim()));
        return parser;
    }

    /** &lt;RDService status="READY" info="..."&gt; */
    public RdServiceInfo parseRdServiceInfo(String xml) {
        try {
            XmlPullParser parser = open(xml);
            RdServiceInfo info = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // If there are several RDService tags, the last one wins. If there are none, info
                // stays null and null is returned.
                if (event == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("RDService")) {
                    info = new RdServiceInfo();
                    info.status = parser.getAttributeValue(null, "status");
                    info.info = parser.getAttributeValue(null, "info");
                    // A missing status becomes an empty string so callers can compare it without a
                    // null check; info may still be null.
                    if (info.status == null) {
                        info.status = "";
                    }
                }
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** &lt;DeviceInfo dpId rdsId rdsVer dc mi mc&gt; with &lt;Param name="srno" value=".."/&gt; */
    public DeviceDetails parseDeviceDetails(String xml) {
        try {
            XmlPullParser parser = open(xml);
            DeviceDetails details = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equalsIgnoreCase("DeviceInfo")) {
                    // Each DeviceInfo tag starts a fresh object, so a second one drops any serial
                    // read after the first.
                    details = new DeviceDetails();
                    readDevice(parser, details);
                } else if (name.equalsIgnoreCase("Param") && details != null) {
                    String paramName = parser.getAttributeValue(null, "name");
                    if ("srno".equalsIgnoreCase(paramName) || "serial_number".equalsIgnoreCase(paramName)) {
                        details.deviceSerial = parser.getAttributeValue(null, "value");
                    }
                }
            }
            return details;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void readDevice(XmlPullParser parser, DeviceDetails details) {
        details.providerId = parser.getAttributeValue(null, "dpId");
        details.deviceCode = parser.getAttributeValue(null, "dc");
        details.deviceModel = parser.getAttributeValue(null, "mi");
        details.deviceVersion = parser.getAttributeValue(null, "rdsVer");
        details.deviceCertificate = parser.getAttributeValue(null, "mc");
    }

    /** &lt;PidData&gt;&lt;Resp errCode errInfo/&gt;&lt;DeviceInfo/&gt;&lt;Skey/&gt;&lt;Hmac/&gt;&lt;Data/&gt; */
    public PidData parsePidData(String xml) {
        try {
            XmlPullParser parser = open(xml);
            PidData pid = null;
            DeviceDetails device = new DeviceDetails();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equalsIgnoreCase("PidData")) {
                    pid = new PidData();
                } else if (pid == null) {
                    continue;
                } else if (name.equalsIgnoreCase("Resp")) {
                    pid.errorCode = parser.getAttributeValue(null, "errCode");
                    pid.errorMessage = parser.getAttributeValue(null, "errInfo");
                } else if (name.equalsIgnoreCase("DeviceInfo")) {
                    // The device fields go through a scratch DeviceDetails so readDevice can be
                    // reused, then are copied onto pid. deviceSerial comes from the srno Param
                    // instead, and serial_number is not checked here.
                    readDevice(parser, device);
                    pid.providerId = device.providerId;
                    pid.deviceCode = device.deviceCode;
                    pid.deviceModel = device.deviceModel;
                    pid.deviceVersion = device.deviceVersion;
                    pid.deviceCertificate = device.deviceCertificate;
                } else if (name.equalsIgnoreCase("Param") && "srno".equalsIgnoreCase(parser.getAttributeValue(null, "name"))) {
                    pid.deviceSerial = parser.getAttributeValue(null, "value");
                } else if (name.equalsIgnoreCase("Skey")) {
                    // nextText returns the element's text and leaves the parser on its end tag, so
                    // the loop's next call moves past it.
                    pid.sessionKey = parser.nextText();
                } else if (name.equalsIgnoreCase("Hmac")) {
                    pid.hmac = parser.nextText();
                } else if (name.equalsIgnoreCase("Data")) {
                    pid.data = parser.nextText();
                }
            }
            // Returns null when no PidData tag was found; fields whose tags are absent stay null.
            return pid;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

package app.hexcodec.tlv;

import app.ui.util.UiHelper;

/*
    implement tag data object
 */

public class EmvTagData {

    public class TagEntry {
        public TagEntry(int tag, String value) {
            this.tag = tag;
            this.value = value;
            this.enabled = true;
        }

        public int tag;
        public String  value;
        public boolean enabled;
    }

    public EmvTagData() {
        tlvData = "";
        entries = null;
        label = "";
    }

    public String tlvData;
    public TagEntry[] entries;
    public String label;

    public String collectTlv() {

        // pass thru the collection of tag entries
        if (null != entries) {
            for (TagEntry entry : entries) {
                if (true == entry.enabled) {
                     addTag(entry.tag, entry.value);
                }
            }
        }

        // return the collected TLV string
        return tlvData;
    }

    public String addTag(int tag, String value) {
        // src can be null so return
        if (null == value) {
            return null;
        }

        String lenValue = null;

        int valLen = value.length() / 2;

        // lengths below 7Fh are encoded as a single byte
        if (valLen > 0) {
            // < 10h
            if (valLen < 16) {
                lenValue = UiHelper.appendToNewBuilder("0").append(Integer.toHexString(valLen).toUpperCase()).toString();
            } // > 0Fh < 7Fh
            else if (valLen < 127) {
                lenValue = Integer.toHexString(valLen).toUpperCase();
            } // length of 7Fh or more is encoded with an 81h prefix
            else if (valLen < 256) {
                lenValue = UiHelper.appendToNewBuilder("81").append(Integer.toHexString(valLen).toUpperCase()).toString();
            } // length exceeds FFh we encode it as byte length 3 or more - Not supported

        } else {
            lenValue = null;
        }

        // failed to turn lenth to string value terminate
        if (null == lenValue) {
            return null;
        }

        // hex-ify
        String tagHex = Integer.toHexString(tag).toUpperCase();

        int oddLength = tagHex.length() & 1;
        String tagValue = "";

        if (1 == oddLength) {
            tagValue = "0";
        }

       tagValue = UiHelper.concatTwoStrings(tagValue, tagHex);

             tagValue = UiHelper.concatTwoStrings(tagValue, lenValue);
        // add the tag value pair
        String tlvString = UiHelper.concatTwoStrings(tagValue, value);
        tlvData = UiHelper.appendStringsAndReturn(new StringBuilder(), tlvData, tlvString);

        // if tag list pass it through and mark sent list item disabled from sending
        if (null != entries) {
            for (TagEntry entry : entries) {
                if (tag == entry.tag) {
                    entry.enabled = false;

                }
            }
        }

        return tlvString;
    }
}

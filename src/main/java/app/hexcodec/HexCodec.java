package app.hexcodec;

public class HexCodec {
    public static final String LOG_TAG = HexCodec.class.getCanonicalName();

    public static String hexToString(String data) {
        StringBuilder stringBuilder = null;
        String result = null;
        // Get paired of Hex characters
        int step = 2, index = 0;
        // Create an empty string
        try {
            stringBuilder = new StringBuilder();
        }catch (Exception ex){
            HexLogger.log(LOG_TAG, ex.getMessage());
            HexLogger.log(LOG_TAG, ex.toString());
            ex.printStackTrace();
        }

        if(null != stringBuilder) {
            // Convert all paired Hex digits to there character corrospondents
            while (index < data.length()) {
                try {
                    // Convert to integer and append to string
                    stringBuilder.append((char) Integer.parseInt(data.substring(index, index + step), 16));
                } catch (Exception ex) {
                    HexLogger.log(LOG_TAG, ex.getMessage());
                    HexLogger.log(LOG_TAG, ex.toString());
                    ex.printStackTrace();
                }
                index += step;
            }
            // Return the string of characters
            try {
                result = stringBuilder.toString();
            } catch (Exception ex) {
                HexLogger.log(LOG_TAG, ex.getMessage());
                HexLogger.log(LOG_TAG, ex.toString());
                ex.printStackTrace();
            }
        }
        return result;
    }

    /** The bytes of a hex string ("0A1B" gives {0x0A, 0x1B}). */
    public static byte[] hexToBytes(String hex) {
        return app.pos.ByteUtils.hexToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }
}

/*
 * Extends the EmvTagTableB defaults with a single tag remap: addTag logs the change and passes the
 * replacement number to the inherited encoder, so both collectTlv and direct calls produce it.
 */
package app.hexcodec.emv;

import android.util.Log;

import app.hexcodec.tlv.EmvTagTableB;
import app.ui.util.UiHelper;

public class EmvParamKeyCaseA extends EmvTagTableB {

    @Override
    public String addTag(int tag, String value) {
        // tag 9F23 is sent as 9F22
        int tagT = tag;
        if (tag == 0x9F23) {
             Log.d("EMVParamKeyCaseA", UiHelper.appendToNewBuilder("reset tag ").append(Integer.toHexString(tagT))
                     .append(" -> ").append(Integer.toHexString(0x9F22)).toString());
            tagT = 0x9F22;
        }
        return super.addTag(tagT, value);
    }
}
